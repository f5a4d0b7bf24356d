/**
 * Holds one smart-card command APDU: four header bytes, input data, lengths.
 */
class APDU_SEND{
	byte[] Command = new byte[4];
	short Lc;
	byte[] DataIn = new byte[512];
	short Le;
	APDU_SEND(){}
}
