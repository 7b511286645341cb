/*
 * Checks that ELMap rotation, insertion and the tile and height arrays' move and add keep tiles,
 * heights and placed objects in step. Most cases start from loaded, which builds a map, saves it
 * under a fresh name in the temporary directory and reads it back, so each case works on a map as
 * read from disk. bytes saves again so that whole maps can be compared byte for byte.
 */
package bribevex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bribevex.location.Light;
import bribevex.location.Object2D;
import bribevex.location.Object3D;
import bribevex.location.Particle;
import bribevex.location.Position;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ELMapTest {
	@TempDir
	Path dir;

	static float at(int square) {
		return square * 0.5f + 0.25f;
	}

	/**
	 * Per the assertions, the position getters give square indices, so an object placed at at(13),
	 * at(14) reads back as 13,14.
	 */
	static String square(Position p) {
		return p.getXPosition() + "," + p.getYPosition();
	}

	/** A saved and loaded map with a tile, a height and one object of each kind to follow. */
	ELMap loaded(int w, int h) throws Exception {
		ELMap m = new ELMap(w, h);
		// Tiles cover 6 x 6 squares, so squares 6..11 by 0..5 are tile (1, 0); a 48-wide map has 8
		// tiles per row.
		m.getTiles().change((byte) 4, 6, 0, 11, 5, true);
		m.getHeights().change((byte) 20, 7, 2, 7, 2);
		m.getObjects2d().add(new Object2D("./a.2d", at(13), at(14), 0, 0, 0, 0));
		m.getObjects3d().add(new Object3D("./b.e3d", at(30), at(40), 0, 0, 0, 0, 0, 0, 0, (char) 0, (char) 0));
		m.getLights().add(new Light(at(20), at(20), 1, 1, 1, 1));
		m.getParticles().add(new Particle("./c.part", at(40), at(5), 0));
		String f = dir.resolve("m" + System.nanoTime() + ".elm").toString();
		m.save(f);
		return new ELMap(f);
	}

	byte[] bytes(ELMap m) throws Exception {
		Path f = dir.resolve("b" + System.nanoTime() + ".elm");
		m.save(f.toString());
		return Files.readAllBytes(f);
	}

	@Test
	void rotateTurnsTilesHeightsAndObjectsTogether() throws Exception {
		ELMap m = loaded(48, 48);
		m.rotate(1);
		// (x, y) goes to (y, 47 - x); tile (1, 0) to (0, 6).
		assertEquals(4, m.getTiles().save()[0 + 6 * 8]);
		// Height (7, 2) goes to (2, 40), index 2 + 40 * 48.
		assertEquals(20, m.getHeights().save()[2 + (47 - 7) * 48]);
		assertEquals("14,34", square(m.getObjects2d().get(0).getPosition()));
		assertEquals(-90f, m.getObjects2d().get(0).getZrot());
		assertEquals("40,17", square(m.getObjects3d().get(0).getPosition()));
		assertEquals("20,27", square(m.getLights().get(0).getPosition()));
		assertEquals("5,7", square(m.getParticles().get(0).getPosition()));
		// Three quarter turns must equal one turn back, and four turns must leave every byte as it
		// was.
		ELMap three = loaded(48, 48);
		three.rotate(3);
		ELMap minusOne = loaded(48, 48);
		minusOne.rotate(-1);
		assertArrayEquals(bytes(three), bytes(minusOne));
		ELMap four = loaded(48, 48);
		byte[] before = bytes(four);
		four.rotate(4);
		assertArrayEquals(before, bytes(four));
	}

	@Test
	void rotateRefusesAMapThatIsNotSquare() throws Exception {
		ELMap m = loaded(48, 36);
		byte[] before = bytes(m);
		assertThrows(UnsupportedOperationException.class, () -> m.rotate(1));
		assertArrayEquals(before, bytes(m));
	}

	@Test
	void insertPlacesTheOtherMapAtTheCorner() throws Exception {
		// The 24 x 24 part keeps only the 3D object, moved from (30, 40) to (6, 16); the other
		// objects of loaded lie outside 24..47.
		ELMap part = loaded(48, 48).extract(24, 24, 47, 47);
		part.getTiles().change((byte) 7, 0, 0, 5, 5, true);
		part.getHeights().change((byte) 25, 0, 0, 0, 0);
		ELMap m = new ELMap(48, 48);
		// What stood on a lower row of the destination is replaced.
		m.getObjects2d().add(new Object2D("./old.2d", at(10), at(20), 0, 0, 0, 0));
		m.getObjects3d().add(new Object3D("./old.e3d", at(10), at(20), 0, 0, 0, 0, 0, 0, 0, (char) 0, (char) 0));
		m.getLights().add(new Light(at(10), at(20), 1, 1, 1, 1));
		m.getParticles().add(new Particle("./old.part", at(10), at(20), 0));
		// Placing the part at square (6, 12) puts its tile (0, 0) on tile (1, 2), index 1 + 2 * 8,
		// its height (0, 0) on (6, 12) and its 3D object on (12, 28).
		m.insert(part, 6, 12);
		assertEquals(7, m.getTiles().save()[1 + 2 * 8]);
		assertEquals(25, m.getHeights().save()[6 + 12 * 48]);
		assertEquals(1, m.getObjects3d().size());
		assertEquals("12,28", square(m.getObjects3d().get(0).getPosition()));
		assertTrue(m.getObjects2d().isEmpty() && m.getLights().isEmpty() && m.getParticles().isEmpty());
	}

	@Test
	void moveClearsTheSourceAndAddCapsAt31() {
		TileArray t = new TileArray(48, 48, true);
		t.change((byte) 4, 0, 0, 5, 5, true);
		// Squares 0..5 go to 12..17, so tile (0, 0) moves to tile (2, 2) at index 18, and the
		// source becomes 0.
		t.move(0, 0, 5, 5, 12, 12, 17, 17, true);
		assertEquals(0, t.save()[0]);
		assertEquals(4, t.save()[2 + 2 * 8]);
		HeightArray h = new HeightArray(48, 36);
		h.change((byte) 20, 0, 0, 1, 1);
		h.move(0, 0, 1, 1, 10, 20, 11, 21);
		assertEquals(0, h.save()[1 + 48]);
		assertEquals(20, h.save()[11 + 21 * 48]);
		// Adding 15 over (0, 0) to (10, 20): the cleared (0, 0) gives 15, an untouched square at
		// 11 gives 26, the moved 20 at (10, 20) would be 35 and is held at 31, and (11, 20) lies
		// outside the area.
		h.add((byte) 15, 0, 0, 10, 20);
		assertEquals(15, h.save()[0]);
		assertEquals(26, h.save()[2]);
		assertEquals(31, h.save()[10 + 20 * 48]);
		assertEquals(20, h.save()[11 + 20 * 48]);
	}
}
