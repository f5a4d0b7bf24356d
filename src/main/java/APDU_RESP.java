class APDU_RESP {
	short LenOut; // not including status word
	/**
	 * Fixed 512-byte buffer; only the first LenOut bytes hold response data.
	 */
	byte[] DataOut = new byte[512];
	byte SWA, SWB; // status word
	APDU_RESP () {}
}
