/*
 * Sets the current map's ambient light from three float arguments: setArgs stores them and records
 * three options read, then execute copies them onto the map held by ELMapSingleton.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.ELMap;
import bribevex.commandline.ELMapSingleton;

public class AmbientLightOptionResult extends OptionResult {
	private float  r,g,b;

	@Override
	public void execute() {
		ELMap m=ELMapSingleton.getSingleton().getMap();
		m.setAmbient_r(r);
		m.setAmbient_g(g);
		m.setAmbient_b(b);
	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		r=(float) result[0];
		g=(float) result[1];
		b=(float) result[2];
		optionsRead=3;
	}

}
