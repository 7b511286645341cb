package commandLineParser;

public class HelpOptionResult extends OptionResult {

	/* (non-Javadoc)
	 * @see commandLineParser.OptionResult#execute()
	 */
	@Override
	public void execute() {
		// empty
	}

	/* (non-Javadoc)
	 * @see commandLineParser.OptionResult#getOptionsRead()
	 */
	@Override
	public int getOptionsRead() {
		// Reports zero options read, so the parser resumes at the very next argument.
		return 0;
	}

	/* (non-Javadoc)
	 * @see commandLineParser.OptionResult#setArgs(java.lang.Object[])
	 */
	@Override
	public void setArgs(Object[] result) {
		// empty
	}

}
