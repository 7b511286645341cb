/*
 * Builds a square map with both sides equal to the single int argument, so 64 gives a 64 by 64
 * map, and passes it to ELMapSingleton.create.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.ELMap;
import bribevex.commandline.ELMapSingleton;

public class NewMapOptionResult extends OptionResult {
	private int size;

	@Override
	public void execute() {
		ELMapSingleton.create(new ELMap(size,size));
	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		size = (int) result[0];
		optionsRead = 1;
	}

}
