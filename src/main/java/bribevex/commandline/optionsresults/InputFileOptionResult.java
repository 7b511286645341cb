package bribevex.commandline.optionsresults;

import commandLineParser.OptionResult;

import bribevex.commandline.ELMapSingleton;

import java.io.IOException;
import java.io.UncheckedIOException;

public class InputFileOptionResult extends OptionResult {
	private String name;

	@Override
	public void execute() {
		// A read failure stops the parse, so no later option runs without a map.
		try {
			ELMapSingleton.create(name);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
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
