/*
 * Checks OptionParser on three options registered in parser(): each result object receives the
 * converted arguments of its option, and the parser keeps results by option id.
 */
package commandLineParser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class OptionParserTest {
	/** Keeps the arguments it was given; reads as many as were not null. */
	static class Kept extends OptionResult {
		Object[] args;

		@Override
		public void execute() {
		}

		@Override
		public int getOptionsRead() {
			return optionsRead;
		}

		@Override
		public void setArgs(Object[] result) {
			args = result;
			for (Object o : result)
				if (o != null)
					optionsRead++;
		}
	}

	OptionParser parser() {
		OptionParser p = new OptionParser();
		// Size needs an Integer and may take a Byte, the boolean arrays marking which arguments
		// may be left out; name has no short form.
		p.addOption(new Option(0, "size", "s", new Class<?>[] { Integer.class, Byte.class },
				new boolean[] { false, true }, new Kept(), "--size n[ b]"));
		p.addOption(new Option(1, "flag", "f", Character.class, true, new Kept(), "--flag[ c]"));
		p.addOption(new Option(2, "name", null, String.class, false, new Kept(), "--name s"));
		return p;
	}

	@Test
	void resultsAreKeptByIdWithTheirArguments() throws Exception {
		OptionParser p = parser();
		// An option followed directly by another option gets null in its optional slots: -s keeps
		// { 12, null } and --flag { null }.
		p.parse(new String[] { "-s", "12", "--flag", "--name", "x.elm" });
		assertArrayEquals(new Object[] { 12, null }, ((Kept) p.getResult(0)).args);
		assertArrayEquals(new Object[] { null }, ((Kept) p.getResult(1)).args);
		assertArrayEquals(new Object[] { "x.elm" }, ((Kept) p.getResult(2)).args);
		p = parser();
		p.parse(new String[] { "--size", "1", "7", "-f", "y" });
		assertArrayEquals(new Object[] { 1, (byte) 7 }, ((Kept) p.getResult(0)).args);
		assertEquals('y', ((Kept) p.getResult(1)).args[0]);
		// An option absent from the command line has no result.
		assertNull(p.getResult(2));
	}

	@Test
	void unknownOptionAndMissingArgumentAreRefused() {
		Exception e = assertThrows(Exception.class, () -> parser().parse(new String[] { "--nope" }));
		assertTrue(e.getMessage().contains("unknow Argument : --nope"));
		// "big" does not convert to an Integer, so parsing fails.
		assertThrows(Exception.class, () -> parser().parse(new String[] { "--size", "big" }));
	}

	@Test
	void optionalArgumentsMustComeLast() {
		// An optional argument before a required one is refused when the Option is built.
		assertThrows(UnsupportedOperationException.class, () -> new Option(0, "x", null,
				new Class<?>[] { Integer.class, Integer.class }, new boolean[] { true, false }, new Kept(), ""));
	}
}
