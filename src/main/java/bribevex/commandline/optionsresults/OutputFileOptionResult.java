/*
 * Stores the single file name argument on ELMapSingleton as its output file; this option only
 * records the name and writes nothing itself.
 */
package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.commandline.ELMapSingleton;

public class OutputFileOptionResult extends OptionResult {
	private String name;
	@Override
	public void execute() {
		ELMapSingleton.getSingleton().setOutputfile(name);
	}

	@Override
	public int getOptionsRead() {
		return optionsRead;
	}

	@Override
	public void setArgs(Object[] result) {
		name = (String) result[0];
		optionsRead = 1;
	}

}
