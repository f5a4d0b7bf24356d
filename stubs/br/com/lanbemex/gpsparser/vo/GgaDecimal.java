package br.com.lanbemex.gpsparser.vo;

import net.sf.marineapi.nmea.parser.SentenceFactory;
import net.sf.marineapi.nmea.sentence.GGASentence;
import net.sf.marineapi.nmea.util.Position;

/**
 * STAND-IN for the maker's GPS parser library: one $GPGGA sentence as signed decimal degrees
 * (S and W negative), parsed by marineapi. A sentence without a fix, or one that does not parse,
 * gives 0 for both.
 */
public class GgaDecimal {

	private double latitude;
	private double longitude;

	public GgaDecimal(String sentenca) {
		try {
			Position posicao = ((GGASentence) SentenceFactory.getInstance().createParser(sentenca.trim())).getPosition();
			latitude = posicao.getLatitude();
			longitude = posicao.getLongitude();
		} catch (RuntimeException e) {
			latitude = 0;
			longitude = 0;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
