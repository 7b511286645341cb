package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.commandline.ELMapSingleton;

import java.io.IOException;

public class InputFileOptionResult extends OptionResult {
	private String name;

	@Override
	public void execute() {
		// On a read failure execute still returns normally, and the printed stack trace is the
		// only sign.
		try {
			ELMapSingleton.create(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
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
