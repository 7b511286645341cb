/*
 * Drives the BribeVex command line end to end: each case writes maps into a temporary directory,
 * runs the program in a separate JVM with that directory as its working directory, and reads the
 * written map back with ELMap to check tiles, heights, object lists and printed messages. Relative
 * names such as m.elm or out.elm therefore resolve inside the temporary directory. Refusals are
 * checked through the printed text, since java ignores the exit status.
 */
package bribevex.commandline;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribevex.ELMap;
import bribevex.location.Light;
import bribevex.location.Object2D;
import bribevex.location.Object3D;
import bribevex.location.Particle;
import bribevex.location.Position;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs BribeVex in a JVM of its own for each case, since ELMapSingleton keeps the first map.
 */
public class BribeVexTest {
	@TempDir
	Path dir;

	/** Runs the program in dir with the given arguments and returns what it printed. */
	String run(String... args) throws Exception {
		return java(BribeVex.class.getName(), args);
	}

	/**
	 * Starts the same JVM with the test class path, merges standard error into standard output and
	 * reads all of it before waiting, so a full pipe cannot stall the child.
	 */
	String java(String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	ELMap read(String name) throws Exception {
		return new ELMap(dir.resolve(name).toString());
	}

	/** The square's centre as a position coordinate (0.5 per square). */
	static float at(int square) {
		return square * 0.5f + 0.25f;
	}

	/**
	 * Saves a map of w x h squares with a 2D object at (13,14), a 3D object at (30,40), a light at
	 * (20,20) and a particle at (40,5).
	 */
	String mapWithObjects(String name, int w, int h) throws Exception {
		ELMap m = new ELMap(w, h);
		m.getObjects2d().add(new Object2D("./2d/a.2d", at(13), at(14), 0, 0, 0, 0));
		m.getObjects3d().add(new Object3D("./3d/b.e3d", at(30), at(40), 0, 0, 0, 0, 0, 0, 0, (char) 0, (char) 0));
		m.getLights().add(new Light(at(20), at(20), 1, 1, 1, 1));
		m.getParticles().add(new Particle("./p/c.part", at(40), at(5), 0));
		m.save(dir.resolve(name).toString());
		return name;
	}

	static String square(Position p) {
		return p.getXPosition() + "," + p.getYPosition();
	}

	static int count(byte[] values, int value) {
		int n = 0;
		for (byte b : values)
			if (b == value)
				n++;
		return n;
	}

	static byte tile(ELMap m, int tx, int ty) {
		// ty * width / 6 equals ty * (width / 6) because the width is a multiple of 6: a 48-wide
		// map has 8 tiles per row.
		return m.getTiles().save()[tx + ty * m.getMapsizex() / 6];
	}

	static byte height(ELMap m, int x, int y) {
		return m.getHeights().save()[x + y * m.getMapsizex()];
	}

	@Test
	void helpPrintsEveryOption() throws Exception {
		String out = run();
		// The trailing space in "--clear " keeps --clear2d and the like from satisfying the check
		// for --clear.
		for (String o : new String[] { "--input", "--output", "--extract", "--clear ", "--clear2d", "--clear3d",
				"--clearparticles", "--tile", "--height", "--isdungeon", "--ambientlight", "--newmap", "--copy",
				"--minheight", "--maxheight" })
			assertTrue(out.contains(o), o);
	}

	@Test
	void newMapIsFlatAndMultipleOfSixIsRequired() throws Exception {
		run("-n", "96", "-o", "n.elm");
		ELMap m = read("n.elm");
		assertEquals(96, m.getMapsizex());
		assertEquals(96, m.getMapsizey());
		// 96 squares are 16 tiles each way, 256 in all, and a new map sets every height to 11.
		assertEquals(256, m.getTiles().save().length);
		assertEquals(96 * 96, count(m.getHeights().save(), 11));
		assertTrue(run("-n", "50").contains("multiple of 6"));
		// A refused size writes no map, out.elm included.
		assertFalse(Files.exists(dir.resolve("out.elm")));
	}

	@Test
	void loadAndSaveKeepsTheBytesAndRefusesOtherFiles() throws Exception {
		mapWithObjects("m.elm", 48, 36);
		run("-i", "m.elm", "-o", "same.elm");
		assertArrayEquals(Files.readAllBytes(dir.resolve("m.elm")), Files.readAllBytes(dir.resolve("same.elm")));
		Files.write(dir.resolve("bad.elm"), "elmx and more bytes".getBytes());
		assertTrue(run("-i", "bad.elm", "-o", "b.elm").contains("not a valid el map file"));
		assertFalse(Files.exists(dir.resolve("b.elm")));
		// Names that fill all 80 bytes have no NUL, and a failed write reaches the caller.
		ELMap full = new ELMap(48, 48);
		String name = "./" + "n".repeat(78);
		full.getObjects2d().add(new Object2D(name, at(1), at(1), 0, 0, 0, 0));
		full.getObjects3d().add(new Object3D(name, at(1), at(1), 0, 0, 0, 0, 1, 1, 1, (char) 1, (char) 0));
		full.getParticles().add(new Particle(name, at(1), at(1), 0));
		full.save(dir.resolve("full.elm").toString());
		run("-i", "full.elm", "-o", "full2.elm");
		assertArrayEquals(Files.readAllBytes(dir.resolve("full.elm")), Files.readAllBytes(dir.resolve("full2.elm")));
		assertThrows(IOException.class, () -> full.save("/dev/full"));
	}

	@Test
	void clearNamedObjectsOnlyInTheArea() throws Exception {
		ELMap m = new ELMap(48, 48);
		m.getObjects2d().add(new Object2D("./a.2d", at(1), at(1), 0, 0, 0, 0));
		m.getObjects2d().add(new Object2D("./b.2d", at(2), at(2), 0, 0, 0, 0));
		m.getObjects2d().add(new Object2D("./a.2d", at(20), at(20), 0, 0, 0, 0));
		m.getObjects3d().add(new Object3D("./a.e3d", at(1), at(1), 0, 0, 0, 0, 0, 0, 0, (char) 0, (char) 0));
		m.getObjects3d().add(new Object3D("./a.e3d", at(20), at(20), 0, 0, 0, 0, 0, 0, 0, (char) 0, (char) 0));
		m.getParticles().add(new Particle("./a.part", at(1), at(1), 0));
		m.getParticles().add(new Particle("./a.part", at(20), at(20), 0));
		m.save(dir.resolve("m.elm").toString());
		// The 2D clear removes only a.2d inside 0..5, keeping b.2d at (2, 2) and the a.2d at (20,
		// 20); the 3D clear, given only 5, 5, still removes the object at (1, 1).
		run("-i", "m.elm", "--clear2d", "./a.2d", "0", "0", "5", "5", "--clear3d", "./a.e3d", "5", "5",
				"--clearparticles", "./a.part", "0", "0", "5", "5", "-o", "c.elm");
		ELMap c = read("c.elm");
		assertEquals(2, c.getObjects2d().size());
		// Kept objects stay in their first order.
		assertEquals("./b.2d", c.getObjects2d().get(0).getFilename());
		assertEquals("20,20", square(c.getObjects2d().get(1).getPosition()));
		assertEquals(1, c.getObjects3d().size());
		assertEquals("20,20", square(c.getObjects3d().get(0).getPosition()));
		assertEquals(1, c.getParticles().size());
		assertEquals("20,20", square(c.getParticles().get(0).getPosition()));
	}

	@Test
	void ambientLightIsStored() throws Exception {
		run("-n", "48", "--ambientlight", "0.25", "0.5", "1", "-o", "a.elm");
		ELMap m = read("a.elm");
		assertEquals(0.25f, m.getAmbient_r());
		assertEquals(0.5f, m.getAmbient_g());
		assertEquals(1f, m.getAmbient_b());
	}

	@Test
	void tileSetsExactlyTheNamedTilesOfALoadedMap() throws Exception {
		mapWithObjects("m.elm", 48, 48);
		// Squares 6..17 each way are tiles 1..2, four of the 64 tiles a 48-wide map has.
		run("-i", "m.elm", "--tile", "9", "6", "6", "17", "17", "-o", "t.elm");
		ELMap m = read("t.elm");
		assertEquals(64, m.getTiles().save().length);
		assertEquals(4, count(m.getTiles().save(), 9));
		assertEquals(9, tile(m, 1, 1));
		assertEquals(9, tile(m, 2, 2));
	}

	@Test
	void tileRectangleOffTheGridIsRefused() throws Exception {
		String out = run("-n", "48", "--tile", "3", "0", "0", "10", "10", "-o", "t.elm");
		// 11 squares are not a whole number of tiles. The test reads out.elm, not t.elm, so the
		// map is still saved, there, with no tile set to 3.
		assertTrue(out.contains("%6=0"));
		assertEquals(0, count(read("out.elm").getTiles().save(), 3));
	}

	@Test
	void heightSetsEveryNamedSquareOfANonSquareMap() throws Exception {
		mapWithObjects("m.elm", 48, 36);
		// Squares 0..5 by 30..35 are 36 squares, the last on the bottom row; the second run names
		// no area and sets all 48 x 36.
		run("-i", "m.elm", "--height", "20", "0", "30", "5", "35", "-o", "h.elm");
		ELMap m = read("h.elm");
		assertEquals(36, count(m.getHeights().save(), 20));
		assertEquals(20, height(m, 5, 35));
		run("-i", "h.elm", "--height", "25", "-o", "all.elm");
		assertEquals(48 * 36, count(read("all.elm").getHeights().save(), 25));
	}

	@Test
	void minHeightRaisesWalkableSquaresOnly() throws Exception {
		mapWithObjects("m.elm", 48, 36);
		// The column at x = 47 is set to 0 and stays there, while --minheight 15 lifts the other
		// 47 x 36 squares from 11 to 15.
		run("-i", "m.elm", "--height", "0", "47", "0", "47", "35", "--minheight", "15", "-o", "h.elm");
		ELMap m = read("h.elm");
		assertEquals(36, count(m.getHeights().save(), 0));
		assertEquals(47 * 36, count(m.getHeights().save(), 15));
	}

	@Test
	void maxHeightLowersAndRefusesOver31() throws Exception {
		mapWithObjects("m.elm", 48, 36);
		// The 36 squares at 20 come down to 12; the squares at 11 stay as they are.
		run("-i", "m.elm", "--height", "20", "0", "0", "5", "5", "--maxheight", "12", "0", "0", "47", "35", "-o", "h.elm");
		ELMap m = read("h.elm");
		assertEquals(36, count(m.getHeights().save(), 12));
		assertEquals(48 * 36 - 36, count(m.getHeights().save(), 11));
		assertTrue(run("-i", "m.elm", "--maxheight", "40", "-o", "x.elm").contains("under 31"));
	}

	@Test
	void dungeonFlagFollowsTheLetter() throws Exception {
		run("-n", "48", "--isdungeon", "n", "-o", "n.elm");
		assertFalse(read("n.elm").isDungeon());
		run("-i", "n.elm", "--isdungeon", "y", "-o", "y.elm");
		assertTrue(read("y.elm").isDungeon());
	}

	@Test
	void bareDungeonFlagTurnsItOnAndTheNextOptionRuns() throws Exception {
		// The bare flag does not take -o as its letter, so the map is still saved to f.elm.
		run("-n", "48", "--isdungeon", "-o", "f.elm");
		assertTrue(read("f.elm").isDungeon());
	}

	@Test
	void dungeonFlagRefusesAnotherLetter() throws Exception {
		assertTrue(run("-n", "48", "--isdungeon", "x", "-o", "x.elm").contains("isdungeon doesn't accept this :x"));
	}

	@Test
	void clearLayersInTheArea() throws Exception {
		mapWithObjects("m.elm", 48, 48);
		// --tile 3 with no area sets every tile; clearing lights over 18..23 takes the light at
		// (20, 20); clearing tiles 0..11 zeroes 2 x 2 tiles; clearing heights with only 11 11
		// zeroes 144 = 12 x 12 squares, so that area starts at (0, 0).
		run("-i", "m.elm", "--tile", "3", "--clear", "lights", "18", "18", "23", "23", "--clear", "tile", "0", "0",
				"11", "11", "--clear", "height", "11", "11", "-o", "c.elm");
		ELMap m = read("c.elm");
		assertTrue(m.getLights().isEmpty());
		assertEquals(1, m.getObjects2d().size());
		assertEquals(4, count(m.getTiles().save(), 0));
		assertEquals(0, tile(m, 1, 1));
		assertEquals(144, count(m.getHeights().save(), 0));
		assertTrue(run("-i", "m.elm", "--clear", "light").contains("clear doesn't accept this :light"));
	}

	@Test
	void copyLayersOntoTheDestination() throws Exception {
		mapWithObjects("m.elm", 48, 48);
		// Copies leave the source in place: the copied light follows the original at index 1, at
		// (2, 2); the 2D object goes from (13, 14) to (37, 38); heights at 20 double to 288; tile
		// (0, 0) lands on tile (4, 4), and tile (5, 5) takes the unset tile (1, 1).
		run("-i", "m.elm", "--tile", "9", "0", "0", "5", "5", "--height", "20", "0", "0", "11", "11",
				"--copy", "18", "18", "23", "23", "0", "0", "5", "5", "lights",
				"--copy", "12", "12", "23", "23", "36", "36", "47", "47", "2d",
				"--copy", "0", "0", "11", "11", "24", "24", "35", "35", "height",
				"--copy", "0", "0", "11", "11", "24", "24", "35", "35", "tile", "-o", "c.elm");
		ELMap m = read("c.elm");
		assertEquals("2,2", square(m.getLights().get(1).getPosition()));
		assertEquals("37,38", square(m.getObjects2d().get(1).getPosition()));
		assertEquals(288, count(m.getHeights().save(), 20));
		assertEquals(20, height(m, 35, 35));
		assertEquals(9, tile(m, 4, 4));
		assertEquals(0, tile(m, 5, 5));
	}

	@Test
	void copyRefusesOverlapAndUnequalSizes() throws Exception {
		// Areas 0..11 and 6..17 overlap; 12 x 12 against 6 x 6 differ in size.
		assertTrue(run("-n", "48", "--copy", "0", "0", "11", "11", "6", "6", "17", "17").contains("can't recover"));
		assertTrue(run("-n", "48", "--copy", "0", "0", "11", "11", "12", "12", "17", "17").contains("same size"));
	}

	@Test
	void extractKeepsThePartAndItsObjects() throws Exception {
		mapWithObjects("m.elm", 48, 48);
		// The 3D object at (30, 40) moves to (6, 16) in the 24-wide part; the other objects lie
		// outside 24..47.
		run("-i", "m.elm", "--extract", "24", "24", "47", "47", "-o", "e.elm");
		ELMap m = read("e.elm");
		assertEquals(24, m.getMapsizex());
		assertEquals(1, m.getObjects3d().size());
		assertEquals("6,16", square(m.getObjects3d().get(0).getPosition()));
		assertTrue(m.getObjects2d().isEmpty() && m.getLights().isEmpty() && m.getParticles().isEmpty());
	}

	@Test
	void extractWithZeroSecondXUsesBothCorners() throws Exception {
		// Tile 5 covers squares 0..47 by 48..53, the 8 tiles of tile row 8; corners (47, 48) and
		// (0, 95) give a part 48 squares tall whose first tile row holds those 8 tiles.
		run("-n", "96", "--tile", "5", "0", "48", "47", "53", "--extract", "47", "48", "0", "95", "-o", "e.elm");
		ELMap m = read("e.elm");
		assertEquals(48, m.getMapsizey());
		assertEquals(5, tile(m, 0, 0));
		assertEquals(8, count(m.getTiles().save(), 5));
	}

	@Test
	void manualCheckWritesTheFirst96Squares() throws Exception {
		Files.createDirectories(dir.resolve("data/maps"));
		// ELMap's own main reads this start map from data/maps under the working directory and,
		// per the assertion, writes tmptest.elm 96 squares wide from its 102.
		new ELMap(102, 96).save(dir.resolve("data/maps/worldmaker_startmap.elm").toString());
		java(ELMap.class.getName());
		assertEquals(96, read("tmptest.elm").getMapsizex());
	}
}
