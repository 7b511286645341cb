package bribevex;

import bribevex.location.Light;
import bribevex.location.Object2D;
import bribevex.location.Object3D;
import bribevex.location.Particle;
import bribevex.location.Position;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * contains all datas needed for represent an el map
 * 
 * warning : width and heigth must be multiple of 6
 * 
 */
public class ELMap
{

	/**
	 * each tile has a size of TILESIZE * TILESIZE
	 */
	public static final int TILESIZE = 6;

	/**
	 * the tiles of the floor and the heigth of each square
	 */
	protected TileArray tiles;
	/**
	 * One height per square, while tiles hold one value per TILESIZE x TILESIZE block.
	 */
	protected HeightArray heights;

	/**
	 * the size of the map (the number of tiles * TILESIZE)
	 */
	protected int mapsizex, mapsizey;

	/**
	 * all 3D and 2D objects on the map, each one with a position
	 */
	protected List<Object3D> objects3d;
	protected List<Object2D> objects2d;

	/**
	 * the lights of the map
	 */
	protected List<Light> lights;

	/**
	 * the particle effects of the map
	 */
	protected List<Particle> particles;

	/**
	 * the ambient RBG light, the value must be between 0.0 and 1.0
	 */
	protected float ambient_r, ambient_g, ambient_b;

	/**
	 * true if the map is a dungeon
	 */
	protected boolean dungeon;

	/********************** CONSTANT FOR STORAGE ***********************/

	/**
	 * the size of the header (it contains all the addresses )
	 */
	protected final int HEADERSIZE = 124;

	/**
	 * the number of reserved zero bytes at the end of the header
	 */
	public static final int SKIPREAD = 40;

	/**
	 * flags naming the parts of a map
	 */

	public static final int HEIGTH = 1;
	/**
	 * Each flag is a distinct bit, so several parts can be combined with |.
	 */
	public static final int LIGHTS = 4;
	public static final int TILE = 2;
	public static final int OBJECTS3D = 8;
	public static final int OBJECTS2D = 16;
	public static final int PARTICLES = 32;

	/**********************************************/

	public ELMap(int sizeX, int sizeY)
	{
		// Defaults to a map that is not a dungeon, with all ambient components at 0.0.
		this(sizeX, sizeY, false, 0.0f, 0.0f, 0.0f);
	}

	/**
	 * create a new object elmap, ready to be modified or saved
	 * 
	 * @param sizeX
	 *            the map width (a multiple of TILESIZE)
	 * @param sizeY
	 *            the map heigth (a multiple of TILESIZE)
	 * @param isDungeon
	 *            true if the map is a dungeon
	 * @param aR
	 *            the red ambient light (between 0.0 and 1.0)
	 * @param aG
	 *            the green ambient light (between 0.0 and 1.0)
	 * @param aB
	 *            the blue ambient light (between 0.0 and 1.0)
	 */
	public ELMap(int sizeX, int sizeY, boolean isDungeon, float aR, float aG, float aB)
	{
		// Sizes are in squares, so 96 gives a 16 x 16 tile grid. A size of 0 passes this check.
		if (sizeX % TILESIZE != 0 || sizeY % TILESIZE != 0)
			throw new UnsupportedOperationException("the map size must be a multiple of 6");
		// Both get squares: the elcoord tile grid divides them by TILESIZE itself.
		tiles = new TileArray(sizeX, sizeY, true);
		heights = new HeightArray(sizeX, sizeY);
		mapsizex = sizeX;
		mapsizey = sizeY;
		objects3d = new ArrayList<Object3D>();
		objects2d = new ArrayList<Object2D>();
		lights = new ArrayList<Light>();
		particles = new ArrayList<Particle>();
		dungeon = isDungeon;
		ambient_r = aR;
		ambient_g = aG;
		ambient_b = aB;
	}

	/**
	 * get a map from a file
	 * 
	 * @param filename
	 *            the path and the name of the file you want to extract
	 * 
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             if the file is not a readable map
	 */
	public ELMap(String filename) throws IOException
	{
		this(new File(filename));
	}

	/**
	 * get a map from a file
	 * 
	 * @param file
	 *            the file you want to extract
	 * 
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             if the file is not a readable map
	 */
	public ELMap(File file) throws IOException
	{
		// The whole file is read at once, so the file is closed whatever the checks below find.
		byte[] content;
		try (FileInputStream fis = new FileInputStream(file))
		{
			content = fis.readAllBytes();
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(content));

		// read the id (elmf)
		String c = new String(new char[] { (char) dis.readByte(), (char) dis.readByte(), (char) dis.readByte(), (char) dis.readByte() });
		// The four leading bytes must spell elmf; anything else is rejected before the rest of the
		// header is used.
		if (!c.equals("elmf"))
			throw new IllegalArgumentException("the file is not a valid el map file");

		// bytes available after the header
		long available = file.length() - HEADERSIZE;

		// read the size
		int tilesx = Integer.reverseBytes(dis.readInt());
		// Every header integer is little-endian, so reverseBytes turns round the big-endian result
		// of readInt.
		int tilesy = Integer.reverseBytes(dis.readInt());
		// Kept as long so the product of two large counts doesn't wrap before the checks below.
		long tilecount = (long) tilesx * tilesy;
		// Bounds checks on the header sizes. Each of mapsizex and mapsizey must fit an int, and
		// tilecount * 36 (the height array length) must fit an int. The tile and height sections,
		// at 1 + 36 = 37 bytes per tile, must also fit in the bytes after the header. Example: 16
		// x 16 tiles need 256 + 9216 = 9472 bytes.
		if (tilesx < 0 || tilesy < 0 || tilesx > Integer.MAX_VALUE / TILESIZE || tilesy > Integer.MAX_VALUE / TILESIZE
				|| tilecount * TILESIZE * TILESIZE > Integer.MAX_VALUE || tilecount * (1 + TILESIZE * TILESIZE) > available)
			throw new IllegalArgumentException("the file is not a valid el map file");
		// Sizes are stored as tile counts and kept here in squares.
		mapsizex = tilesx * TILESIZE;
		mapsizey = tilesy * TILESIZE;

		// skip to the next object
		dis.skipBytes(8);

		// read to the object3d
		int size = Integer.reverseBytes(dis.readInt());
		// The tile and height offsets skipped above are never used. Sections are read back to back
		// in the order save writes them. Each record size stored before its count must equal the
		// exact length read per record, or the file is rejected.
		if (size != Object3D.STRUCTLENGTH)
			throw new IllegalArgumentException("the file is not a valid el map file");
		int object3dcount = Integer.reverseBytes(dis.readInt());

		// skip to the next object
		dis.skipBytes(4);

		// read to the object2d
		size = Integer.reverseBytes(dis.readInt());
		if (size != Object2D.STRUCTLENGTH)
			throw new IllegalArgumentException("the file is not a valid el map file");
		int object2dcount = Integer.reverseBytes(dis.readInt());

		// skip to the next object
		dis.skipBytes(4);

		// read to the light object
		size = Integer.reverseBytes(dis.readInt());
		if (size != Light.STRUCTLENGTH)
			throw new IllegalArgumentException("the file is not a valid el map file");
		int lightcount = Integer.reverseBytes(dis.readInt());

		// skip to the next object
		dis.skipBytes(4);

		// read if the map is a dungeon
		dungeon = dis.readByte() == 1;

		// skip 3 bytes
		dis.skipBytes(3);

		// read the ambient color
		ambient_r = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
		// Ambient components are stored as little-endian float bits with no range check, so values
		// outside 0.0 to 1.0 are kept as read. Just before them, only a dungeon byte of exactly 1
		// reads as true.
		ambient_g = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
		ambient_b = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));

		// read to the particle object
		size = Integer.reverseBytes(dis.readInt());
		if (size != Particle.STRUCTLENGTH)
			throw new IllegalArgumentException("the file is not a valid el map file");
		int particlescount = Integer.reverseBytes(dis.readInt());

		// Counts must not be negative, and their fixed-size records must fit in what is left after
		// tiles and heights. This also bounds the ArrayList capacities given below. The sum is
		// done in long so large counts can't wrap. Example: 2 3D objects and 1 light need 2*144 +
		// 40 = 328 bytes.
		if (object3dcount < 0 || object2dcount < 0 || lightcount < 0 || particlescount < 0
				|| (long) Object3D.STRUCTLENGTH * object3dcount + (long) Object2D.STRUCTLENGTH * object2dcount + (long) Light.STRUCTLENGTH * lightcount
						+ (long) Particle.STRUCTLENGTH * particlescount > available - tilecount * (1 + TILESIZE * TILESIZE))
			throw new IllegalArgumentException("the file is not a valid el map file");

		// skip the rest of the header
		dis.skipBytes(44);

		// read the tiles datas

		byte[] tilesarray = new byte[(mapsizex * mapsizey) / (TILESIZE * TILESIZE)];
		// One byte per tile; a 96 x 96 map gives 9216 / 36 = 256 bytes.
		if (dis.read(tilesarray) != (mapsizex * mapsizey) / (TILESIZE * TILESIZE))
			throw new IllegalArgumentException("the file is not a valid el map file");
		tiles = new TileArray(tilesarray, mapsizex, mapsizey, true);

		// read the heigth datas

		byte[] heightarray = new byte[mapsizex * mapsizey];
		// One height byte per square; a 96 x 96 map gives 9216 bytes.
		if (dis.read(heightarray) != mapsizex * mapsizey)
			throw new IllegalArgumentException("the file is not a valid el map file");
		heights = new HeightArray(heightarray, mapsizex, mapsizey);

		// read the objects3d

		objects3d = new ArrayList<Object3D>(object3dcount);
		// Records follow in the order the header listed them: 3D, 2D, lights, particles. The same
		// buffer is refilled for every record, so each constructor has to take its data before the
		// next read.
		byte[] tmp = new byte[Object3D.STRUCTLENGTH];
		for (int i = 0; i < object3dcount; i++)
		{
			dis.read(tmp);
			objects3d.add(new Object3D(tmp));
		}
		tmp = new byte[Object2D.STRUCTLENGTH];
		objects2d = new ArrayList<Object2D>(object2dcount);
		for (int i = 0; i < object2dcount; i++)
		{
			dis.read(tmp);
			objects2d.add(new Object2D(tmp));
		}

		// read the lights

		lights = new ArrayList<Light>(lightcount);
		tmp = new byte[Light.STRUCTLENGTH];
		for (int i = 0; i < lightcount; i++)
		{
			dis.read(tmp);
			lights.add(new Light(tmp));
		}

		// read the partciles effect

		particles = new ArrayList<Particle>(particlescount);
		tmp = new byte[Particle.STRUCTLENGTH];
		for (int i = 0; i < particlescount; i++)
		{
			dis.read(tmp);
			particles.add(new Particle(tmp));
		}
	}

	/**
	 * @return the tiles
	 */
	public TileArray getTiles()
	{
		return tiles;
	}

	/**
	 * @param tiles
	 *            the tiles to set
	 */
	public void setTiles(TileArray tiles)
	{
		this.tiles = tiles;
	}

	/**
	 * @return the heights
	 */
	public HeightArray getHeights()
	{
		return heights;
	}

	/**
	 * @param heights
	 *            the heights to set
	 */
	public void setHeights(HeightArray heights)
	{
		this.heights = heights;
	}

	/**
	 * @return the mapsizex
	 */
	public int getMapsizex()
	{
		return mapsizex;
	}

	/**
	 * @param mapsizex
	 *            the mapsizex to set
	 */
	public void setMapsizex(int mapsizex)
	{
		// Only the field changes; tiles and heights keep their size. save writes this value
		// divided by TILESIZE as the tile count.
		this.mapsizex = mapsizex;
	}

	/**
	 * @return the mapsizey
	 */
	public int getMapsizey()
	{
		return mapsizey;
	}

	/**
	 * @param mapsizey
	 *            the mapsizey to set
	 */
	public void setMapsizey(int mapsizey)
	{
		this.mapsizey = mapsizey;
	}

	/**
	 * @return the objects3d
	 */
	public List<Object3D> getObjects3d()
	{
		// Returns the live list, so changes made through it change the map.
		return objects3d;
	}

	/**
	 * @param objects3d
	 *            the objects3d to set
	 */
	public void setObjects3d(List<Object3D> objects3d)
	{
		// Stores the given list itself, not a copy.
		this.objects3d = objects3d;
	}

	/**
	 * @return the objects2d
	 */
	public List<Object2D> getObjects2d()
	{
		return objects2d;
	}

	/**
	 * @param objects2d
	 *            the objects2d to set
	 */
	public void setObjects2d(List<Object2D> objects2d)
	{
		this.objects2d = objects2d;
	}

	/**
	 * @return the lights
	 */
	public List<Light> getLights()
	{
		return lights;
	}

	/**
	 * @param lights
	 *            the lights to set
	 */
	public void setLights(List<Light> lights)
	{
		this.lights = lights;
	}

	/**
	 * @return the particles
	 */
	public List<Particle> getParticles()
	{
		return particles;
	}

	/**
	 * @param particles
	 *            the particles to set
	 */
	public void setParticles(List<Particle> particles)
	{
		this.particles = particles;
	}

	/**
	 * @return the ambient_r
	 */
	public float getAmbient_r()
	{
		return ambient_r;
	}

	/**
	 * @param ambient_r
	 *            the ambient_r to set
	 */
	public void setAmbient_r(float ambient_r)
	{
		this.ambient_r = ambient_r;
	}

	/**
	 * @return the ambient_g
	 */
	public float getAmbient_g()
	{
		return ambient_g;
	}

	/**
	 * @param ambient_g
	 *            the ambient_g to set
	 */
	public void setAmbient_g(float ambient_g)
	{
		this.ambient_g = ambient_g;
	}

	/**
	 * @return the ambient_b
	 */
	public float getAmbient_b()
	{
		return ambient_b;
	}

	/**
	 * @param ambient_b
	 *            the ambient_b to set
	 */
	public void setAmbient_b(float ambient_b)
	{
		this.ambient_b = ambient_b;
	}

	/**
	 * @return the dungeon
	 */
	public boolean isDungeon()
	{
		return dungeon;
	}

	/**
	 * @param dungeon
	 *            the dungeon to set
	 */
	public void setDungeon(boolean dungeon)
	{
		this.dungeon = dungeon;
	}

	/**
	 * save the map
	 * 
	 * @param file
	 * @throws IOException
	 *             if the file can't be opened or written
	 */
	public void save(String file) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(file);
		DataOutputStream dos = new DataOutputStream(fos);

		// Every part is turned into bytes first, so the section lengths are known before the
		// header and its offsets are written.
		byte[] tilemapvalues = tiles.save();
		byte[] heightmapvalues = heights.save();

		ArrayList<byte[]> objects3dvalues = new ArrayList<byte[]>(objects3d.size());
		for (Object3D object3d : objects3d)
			objects3dvalues.add(object3d.save());

		ArrayList<byte[]> objects2dvalues = new ArrayList<byte[]>(objects2d.size());
		for (Object2D object2d : objects2d)
			objects2dvalues.add(object2d.save());

		ArrayList<byte[]> particlesvalues = new ArrayList<byte[]>(particles.size());
		for (Particle particle : particles)
			particlesvalues.add(particle.save());

		ArrayList<byte[]> lightsvalues = new ArrayList<byte[]>(lights.size());
		for (Light light : lights)
			lightsvalues.add(light.save());
		try
		{
			dos.write('e');
			dos.write('l');
			dos.write('m');
			dos.write('f');

			// Sizes are written as tile counts, little-endian like every header integer. mapsizex
			// and mapsizey must be multiples of TILESIZE or the division drops squares.
			dos.writeInt(Integer.reverseBytes(mapsizex / TILESIZE));
			dos.writeInt(Integer.reverseBytes(mapsizey / TILESIZE));

			// Offsets count from the start of the file, and sections follow the 124 byte header
			// back to back. Example for a 96 x 96 map, with 256 tile bytes and 9216 height bytes:
			// tiles at 124, heights at 380, 3D objects at 9596.
			int skipoffset = HEADERSIZE;
			dos.writeInt(Integer.reverseBytes(skipoffset));

			skipoffset += tilemapvalues.length;
			dos.writeInt(Integer.reverseBytes(skipoffset));

			skipoffset += heightmapvalues.length;

			dos.writeInt(Integer.reverseBytes(Object3D.STRUCTLENGTH));
			dos.writeInt(Integer.reverseBytes(objects3dvalues.size()));

			dos.writeInt(Integer.reverseBytes(skipoffset));

			// Offsets advance by the fixed record size times the count. Each save() must therefore
			// return exactly 144 bytes here (128, 40 and 104 for the other parts), or the later
			// offsets won't match the data.
			skipoffset += Object3D.STRUCTLENGTH * objects3dvalues.size();

			dos.writeInt(Integer.reverseBytes(Object2D.STRUCTLENGTH));
			dos.writeInt(Integer.reverseBytes(objects2dvalues.size()));

			dos.writeInt(Integer.reverseBytes(skipoffset));

			skipoffset += Object2D.STRUCTLENGTH * objects2dvalues.size();

			dos.writeInt(Integer.reverseBytes(Light.STRUCTLENGTH));
			dos.writeInt(Integer.reverseBytes(lightsvalues.size()));

			dos.writeInt(Integer.reverseBytes(skipoffset));

			skipoffset += Light.STRUCTLENGTH * lightsvalues.size();

			// The dungeon flag takes one byte followed by three zero bytes, which the reader
			// skips.
			dos.write(dungeon ? 1 : 0);
			dos.write(0);
			dos.write(0);
			dos.write(0);

			// Raw bits are written unchanged, matching intBitsToFloat on reading.
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(ambient_r)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(ambient_g)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(ambient_b)));

			dos.writeInt(Integer.reverseBytes(Particle.STRUCTLENGTH));
			dos.writeInt(Integer.reverseBytes(particlesvalues.size()));

			dos.writeInt(Integer.reverseBytes(skipoffset));

			skipoffset += Particle.STRUCTLENGTH * particlesvalues.size();

			// The particle offset plus these 40 reserved zero bytes bring the header to 124 bytes.
			// The reader skips both together as 44 bytes.
			for (int i = 0; i < SKIPREAD; i++)
				dos.write(0);

			// Sections must be written in the same order the file constructor reads them, since
			// that constructor ignores the stored offsets.
			dos.write(tilemapvalues);
			dos.write(heightmapvalues);
			for (byte[] tmp : objects3dvalues)
				dos.write(tmp);
			for (byte[] tmp : objects2dvalues)
				dos.write(tmp);
			for (byte[] tmp : lightsvalues)
				dos.write(tmp);
			for (byte[] tmp : particlesvalues)
				dos.write(tmp);

			dos.flush();
			fos.flush();
		}
		finally
		{
			dos.close();
			fos.close();
		}
	}

	/**
	 * manual test: extract a part of a map and save it
	 * 
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException
	{
		ELMap map = new ELMap("data/maps/worldmaker_startmap.elm");
		ELMap m2 = map.extract(0, 0, 95, 95);
		m2.save("tmptest.elm");

	}

	/**
	 * extract a part of the map
	 * 
	 * @param x1
	 *            x the upper left corpose
	 * @param y1
	 *            y the upper left corpose
	 * @param x2
	 *            x2 the lower right corpose
	 * @param y2
	 *            y2 the lower right corpose
	 * @return the new map
	 */
	public ELMap extract(int x1, int y1, int x2, int y2)
	{
		// Corners are inclusive and may come in any order, so x 0 to 95 gives a width of 96. Width
		// and height must be multiples of TILESIZE or the constructor throws.
		ELMap result = new ELMap(Math.abs(x1 - x2) + 1, Math.abs(y1 - y2) + 1, dungeon, ambient_r, ambient_g, ambient_b);
		result.setTiles(tiles.extract(x1, y1, x2, y2, true));
		result.setHeights(heights.extract(x1, y1, x2, y2));
		result.setLights(extractLights(x1, y1, x2, y2));
		result.setParticles(extractParticles(x1, y1, x2, y2));
		result.setObjects2d(extractObjects2D(x1, y1, x2, y2));
		result.setObjects3d(extractObjects3D(x1, y1, x2, y2));
		return result;
	}

	/**
	 * exract lights in a part of the map
	 * 
	 * @param x1
	 *            the upper left x coord
	 * @param y1
	 *            the upper left y coord
	 * @param x2
	 *            the lower right x coord
	 * @param y2
	 *            the lower right y coord
	 * @return the list of all lights in the part
	 */
	public List<Light> extractLights(int x1, int y1, int x2, int y2)
	{
		// Each match is cloned into the result list, placed relative to the part's upper-left corner.
		List<Light> result = new ArrayList<Light>();
		for (Light light : lights)
		{
			Position p = light.getPosition();
			if (p.in(x1, y1, x2, y2))
			{
				Light tmp = light.clone();
				tmp.getPosition().translate(-Math.min(x1, x2), -Math.min(y1, y2));
				result.add(tmp);
			}
		}
		return result;
	}

	/**
	 * exract particles in a part of the map
	 * 
	 * @param x1
	 *            the upper left x coord
	 * @param y1
	 *            the upper left y coord
	 * @param x2
	 *            the lower right x coord
	 * @param y2
	 *            the lower right y coord
	 * @return the list of all particles in the part
	 */
	public List<Particle> extractParticles(int x1, int y1, int x2, int y2)
	{
		List<Particle> result = new ArrayList<Particle>();
		for (Particle particle : particles)
		{
			Position p = particle.getPosition();
			if (p.in(x1, y1, x2, y2))
			{
				Particle tmp = particle.clone();
				tmp.getPosition().translate(-Math.min(x1, x2), -Math.min(y1, y2));
				result.add(tmp);
			}
		}
		return result;
	}

	/**
	 * exract 2D objects in a part of the map
	 * 
	 * @param x1
	 *            the upper left x coord
	 * @param y1
	 *            the upper left y coord
	 * @param x2
	 *            the lower right x coord
	 * @param y2
	 *            the lower right y coord
	 * @return the list of all object 2D in the part
	 */
	public List<Object2D> extractObjects2D(int x1, int y1, int x2, int y2)
	{
		List<Object2D> result = new ArrayList<Object2D>();
		for (Object2D object2d : objects2d)
		{
			Position p = object2d.getPosition();
			if (p.in(x1, y1, x2, y2))
			{
				Object2D tmp = object2d.clone();
				tmp.getPosition().translate(-Math.min(x1, x2), -Math.min(y1, y2));
				result.add(tmp);
			}
		}
		return result;
	}

	/**
	 * exract 3D objects in a part of the map
	 * 
	 * @param x1
	 *            the upper left x coord
	 * @param y1
	 *            the upper left y coord
	 * @param x2
	 *            the lower right x coord
	 * @param y2
	 *            the lower right y coord
	 * @return the list of all object 3D in the part
	 */
	public List<Object3D> extractObjects3D(int x1, int y1, int x2, int y2)
	{
		List<Object3D> result = new ArrayList<Object3D>();
		for (Object3D object3d : objects3d)
		{
			Position p = object3d.getPosition();
			if (p.in(x1, y1, x2, y2))
			{
				Object3D tmp = object3d.clone();
				tmp.getPosition().translate(-Math.min(x1, x2), -Math.min(y1, y2));
				result.add(tmp);
			}
		}
		return result;
	}

	public void rotate(int quarterturn)
	{
		// The tiles go first: a map that is not square is refused there before anything changes.
		tiles.rotate(quarterturn);
		heights.rotate(quarterturn);
		for (Object3D o3d : objects3d)
			o3d.rotateInELCoord(quarterturn, mapsizex / 2, mapsizey / 2);
		for (Object2D o2d : objects2d)
			o2d.rotateInELCoord(quarterturn, mapsizex / 2, mapsizey / 2);
		for (Light l : lights)
			l.rotateInELCoord(quarterturn, mapsizex / 2, mapsizey / 2);
		for (Particle p : particles)
			p.rotateInELCoord(quarterturn, mapsizex / 2, mapsizey / 2);
	}

	/**
	 * clear all the map (warning, this modification can't be cancel)
	 */
	public void clear()
	{
		// The object lists are replaced by new ones, not emptied, so lists fetched earlier through
		// the getters keep their contents.
		heights.clear();
		tiles.clear();
		clear2D();
		clear3D();
		clearLights();
		clearParticles();
	}

	/**
	 * clear the part of the map
	 * 
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clear(int x1, int y1, int x2, int y2)
	{
		heights.clear(x1, y1, x2, y2);
		tiles.clear(x1, y1, x2, y2, true);
		clear2D(x1, y1, x2, y2);
		clear3D(x1, y1, x2, y2);
		clearLights(x1, y1, x2, y2);
		clearParticles(x1, y1, x2, y2);
	}

	/**
	 * delete all the 2D object
	 */
	public void clear2D()
	{
		// A new list replaces the old one, so a list fetched earlier through getObjects2d keeps
		// its items.
		objects2d = new ArrayList<Object2D>();
	}

	/**
	 * delete all the light object
	 */
	public void clearLights()
	{
		lights = new ArrayList<Light>();
	}

	/**
	 * delete all the light object in the part of the map
	 * 
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clearLights(int x1, int y1, int x2, int y2)
	{
		// Removal goes through the iterator. Removing from the list inside a for-each would throw
		// ConcurrentModificationException.
		for (Iterator<Light> it = lights.iterator(); it.hasNext();)
		{
			if (it.next().getPosition().in(x1, y1, x2, y2))
				it.remove();
		}
	}

	/**
	 * delete all the 2D object in the part of the map
	 * 
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clear2D(int x1, int y1, int x2, int y2)
	{
		for (Iterator<Object2D> it = objects2d.iterator(); it.hasNext();)
		{
			if (it.next().getPosition().in(x1, y1, x2, y2))
				it.remove();
		}
	}

	/**
	 * delete all the 3D object
	 */
	public void clear3D()
	{
		objects3d = new ArrayList<Object3D>();
	}

	/**
	 * delete all the 3D object in the part of the map
	 * 
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clear3D(int x1, int y1, int x2, int y2)
	{
		for (Iterator<Object3D> it = objects3d.iterator(); it.hasNext();)
		{
			if (it.next().getPosition().in(x1, y1, x2, y2))
				it.remove();
		}
	}

	/**
	 * delete all particles objects
	 */
	public void clearParticles()
	{
		particles = new ArrayList<Particle>();
	}

	/**
	 * delete all particles objects in the part of the map
	 * 
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clearParticles(int x1, int y1, int x2, int y2)
	{
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();)
		{
			if (it.next().getPosition().in(x1, y1, x2, y2))
				it.remove();
		}
	}

	/**
	 * delete all the 2D object in the map with the same name
	 * 
	 * @param name
	 *            the name of the object2D (the filename)
	 */
	public void clear2D(String name)
	{
		// Covers the whole map with inclusive corners, 0..mapsizex-1 and 0..mapsizey-1.
		clear2D(name, 0, 0, mapsizex - 1, mapsizey - 1);
	}

	/**
	 * delete all the 2D object in the part of the map with the same name
	 * 
	 * @param name
	 *            the name of the object2D (the filename)
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clear2D(String name, int x1, int y1, int x2, int y2)
	{
		for (Iterator<Object2D> it = objects2d.iterator(); it.hasNext();)
		{
			Object2D o2d = it.next();
			// An object goes only when both its position is in the rectangle and its filename
			// equals name exactly.
			if (o2d.getPosition().in(x1, y1, x2, y2) && o2d.getFilename().equals(name))
				it.remove();
		}
	}

	/**
	 * delete all the 3D object in the map with the same name
	 * 
	 * @param name
	 *            the name of the object3D (the filename)
	 */
	public void clear3D(String name)
	{
		clear3D(name, 0, 0, mapsizex - 1, mapsizey - 1);
	}

	/**
	 * delete all the 3D object in the part of the map with the same name
	 * 
	 * @param name
	 *            the name of the object3D (the filename)
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clear3D(String name, int x1, int y1, int x2, int y2)
	{
		for (Iterator<Object3D> it = objects3d.iterator(); it.hasNext();)
		{
			Object3D o3d = it.next();
			if (o3d.getPosition().in(x1, y1, x2, y2) && o3d.getFilename().equals(name))
				it.remove();
		}
	}

	/**
	 * delete all the particles object in the map with the same name
	 * 
	 * @param name
	 *            the name of the particle (the filename)
	 */
	public void clearParticles(String name)
	{
		clearParticles(name, 0, 0, mapsizex - 1, mapsizey - 1);
	}

	/**
	 * delete all the particles object in the part of the map with the same name
	 * 
	 * @param name
	 *            the name of the particle (the filename)
	 * @param x1
	 *            the upper left x corpose
	 * @param y1
	 *            the upper left y corpose
	 * @param x2
	 *            the lower right x corpose
	 * @param y2
	 *            the lower right y corpose
	 */
	public void clearParticles(String name, int x1, int y1, int x2, int y2)
	{
		for (Iterator<Particle> it = particles.iterator(); it.hasNext();)
		{
			Particle p = it.next();
			if (p.getPosition().in(x1, y1, x2, y2) && p.getFilename().equals(name))
				it.remove();
		}
	}

	/**
	 * copy a part of the map on a other place
	 * 
	 * @param x
	 *            upper left x corpose of the part you want to copy
	 * @param y
	 *            upper left y corpose of the part you want to copy
	 * @param x2
	 *            lower right x corpose of the part you want to copy
	 * @param y2
	 *            lower right y corpose of the part you want to copy
	 * @param x3
	 *            upper left x corpose of the destination part
	 * @param y3
	 *            upper left y corpose of the destination part
	 * @param x4
	 *            lower right x corpose of the destination part
	 * @param y4
	 *            lower right y corpose of the destination part
	 */
	public void copy(int x, int y, int x2, int y2, int x3, int y3, int x4, int y4)
	{
		// Every part gets the same rectangles. The object parts reject rectangles of unequal size
		// or that overlap.
		tiles.copy(x, y, x2, y2, x3, y3, x4, y4, true);
		heights.copy(x, y, x2, y2, x3, y3, x4, y4);
		copyObjects2D(x, y, x2, y2, x3, y3, x4, y4);
		copyObjects3D(x, y, x2, y2, x3, y3, x4, y4);
		copyLights(x, y, x2, y2, x3, y3, x4, y4);
		copyParticles(x, y, x2, y2, x3, y3, x4, y4);
	}

	/**
	 * copy 2D objects on an other part of the map
	 * 
	 * @param x
	 *            upper left x corpose of the part you want to copy
	 * @param y
	 *            upper left y corpose of the part you want to copy
	 * @param x2
	 *            lower right x corpose of the part you want to copy
	 * @param y2
	 *            lower right y corpose of the part you want to copy
	 * @param x3
	 *            upper left x corpose of the destination part
	 * @param y3
	 *            upper left y corpose of the destination part
	 * @param x4
	 *            lower right x corpose of the destination part
	 * @param y4
	 *            lower right y corpose of the destination part
	 */
	public void copyObjects2D(int x, int y, int x2, int y2, int x3, int y3, int x4, int y4)
	{
		int xmin, ymin, xmax, ymax, xmin2, ymin2, xmax2, ymax2;
		// Corners may be given in any order; they are reduced to min and max first.
		xmin = x > x2 ? x2 : x;
		ymin = y > y2 ? y2 : y;
		xmax = x < x2 ? x2 : x;
		ymax = y < y2 ? y2 : y;

		xmin2 = x3 > x4 ? x4 : x3;
		ymin2 = y3 > y4 ? y4 : y3;
		xmax2 = x3 < x4 ? x4 : x3;
		ymax2 = y3 < y4 ? y4 : y3;

		// Source and destination must have equal extents, otherwise UnsupportedOperationException.
		if (((xmax - xmin) != (xmax2 - xmin2)) || ((ymax - ymin) != (ymax2 - ymin2)))
			throw new UnsupportedOperationException("move tile must have coord in same size");

		// Overlap test. Both rectangles have the same width and height, so they overlap exactly
		// when an x edge and a y edge of the source both fall in the destination range. Example:
		// source x 0..5 against destination x 5..10 is rejected, while 6..11 is accepted.
		if (((xmax <= xmax2 && xmax >= xmin2) || (xmin >= xmin2 && xmin <= xmax2)) && ((ymax <= ymax2 && ymax >= ymin2) || (ymin >= ymin2 && ymin <= ymax2)))
			throw new UnsupportedOperationException("copy : the 2 squares can't recover");

		// Copies are taken from the source before the destination is cleared.
		List<Object2D> o2d = extractObjects2D(xmin, ymin, xmax, ymax);
		clear2D(xmin2, ymin2, xmax2, ymax2);
		insert2D(o2d, xmin2, ymin2, xmax2, ymax2);
	}

	/**
	 * copy 3D objects on an other part of the map
	 * 
	 * @param x
	 *            upper left x corpose of the part you want to copy
	 * @param y
	 *            upper left y corpose of the part you want to copy
	 * @param x2
	 *            lower right x corpose of the part you want to copy
	 * @param y2
	 *            lower right y corpose of the part you want to copy
	 * @param x3
	 *            upper left x corpose of the destination part
	 * @param y3
	 *            upper left y corpose of the destination part
	 * @param x4
	 *            lower right x corpose of the destination part
	 * @param y4
	 *            lower right y corpose of the destination part
	 */
	public void copyObjects3D(int x, int y, int x2, int y2, int x3, int y3, int x4, int y4)
	{
		int xmin, ymin, xmax, ymax, xmin2, ymin2, xmax2, ymax2;
		xmin = x > x2 ? x2 : x;
		ymin = y > y2 ? y2 : y;
		xmax = x < x2 ? x2 : x;
		ymax = y < y2 ? y2 : y;

		xmin2 = x3 > x4 ? x4 : x3;
		ymin2 = y3 > y4 ? y4 : y3;
		xmax2 = x3 < x4 ? x4 : x3;
		ymax2 = y3 < y4 ? y4 : y3;

		if (((xmax - xmin) != (xmax2 - xmin2)) || ((ymax - ymin) != (ymax2 - ymin2)))
			throw new UnsupportedOperationException("move tile must have coord in same size");

		if (((xmax <= xmax2 && xmax >= xmin2) || (xmin >= xmin2 && xmin <= xmax2)) && ((ymax <= ymax2 && ymax >= ymin2) || (ymin >= ymin2 && ymin <= ymax2)))
			throw new UnsupportedOperationException("copy : the 2 squares can't recover");

		List<Object3D> o3d = extractObjects3D(xmin, ymin, xmax, ymax);
		clear3D(xmin2, ymin2, xmax2, ymax2);
		insert3D(o3d, xmin2, ymin2, xmax2, ymax2);
	}

	/**
	 * copy particles on an other part of the map
	 * 
	 * @param x
	 *            upper left x corpose of the part you want to copy
	 * @param y
	 *            upper left y corpose of the part you want to copy
	 * @param x2
	 *            lower right x corpose of the part you want to copy
	 * @param y2
	 *            lower right y corpose of the part you want to copy
	 * @param x3
	 *            upper left x corpose of the destination part
	 * @param y3
	 *            upper left y corpose of the destination part
	 * @param x4
	 *            lower right x corpose of the destination part
	 * @param y4
	 *            lower right y corpose of the destination part
	 */
	public void copyParticles(int x, int y, int x2, int y2, int x3, int y3, int x4, int y4)
	{
		int xmin, ymin, xmax, ymax, xmin2, ymin2, xmax2, ymax2;
		xmin = x > x2 ? x2 : x;
		ymin = y > y2 ? y2 : y;
		xmax = x < x2 ? x2 : x;
		ymax = y < y2 ? y2 : y;

		xmin2 = x3 > x4 ? x4 : x3;
		ymin2 = y3 > y4 ? y4 : y3;
		xmax2 = x3 < x4 ? x4 : x3;
		ymax2 = y3 < y4 ? y4 : y3;

		if (((xmax - xmin) != (xmax2 - xmin2)) || ((ymax - ymin) != (ymax2 - ymin2)))
			throw new UnsupportedOperationException("move tile must have coord in same size");

		if (((xmax <= xmax2 && xmax >= xmin2) || (xmin >= xmin2 && xmin <= xmax2)) && ((ymax <= ymax2 && ymax >= ymin2) || (ymin >= ymin2 && ymin <= ymax2)))
			throw new UnsupportedOperationException("copy : the 2 squares can't recover");

		List<Particle> p = extractParticles(xmin, ymin, xmax, ymax);
		clearParticles(xmin2, ymin2, xmax2, ymax2);
		insertParticles(p, xmin2, ymin2, xmax2, ymax2);
	}

	/**
	 * copy lights on an other part of the map
	 * 
	 * @param x
	 *            upper left x corpose of the part you want to copy
	 * @param y
	 *            upper left y corpose of the part you want to copy
	 * @param x2
	 *            lower right x corpose of the part you want to copy
	 * @param y2
	 *            lower right y corpose of the part you want to copy
	 * @param x3
	 *            upper left x corpose of the destination part
	 * @param y3
	 *            upper left y corpose of the destination part
	 * @param x4
	 *            lower right x corpose of the destination part
	 * @param y4
	 *            lower right y corpose of the destination part
	 */
	public void copyLights(int x, int y, int x2, int y2, int x3, int y3, int x4, int y4)
	{
		int xmin, ymin, xmax, ymax, xmin2, ymin2, xmax2, ymax2;
		xmin = x > x2 ? x2 : x;
		ymin = y > y2 ? y2 : y;
		xmax = x < x2 ? x2 : x;
		ymax = y < y2 ? y2 : y;

		xmin2 = x3 > x4 ? x4 : x3;
		ymin2 = y3 > y4 ? y4 : y3;
		xmax2 = x3 < x4 ? x4 : x3;
		ymax2 = y3 < y4 ? y4 : y3;

		if (((xmax - xmin) != (xmax2 - xmin2)) || ((ymax - ymin) != (ymax2 - ymin2)))
			throw new UnsupportedOperationException("move tile must have coord in same size");

		if (((xmax <= xmax2 && xmax >= xmin2) || (xmin >= xmin2 && xmin <= xmax2)) && ((ymax <= ymax2 && ymax >= ymin2) || (ymin >= ymin2 && ymin <= ymax2)))
			throw new UnsupportedOperationException("copy : the 2 squares can't recover");

		List<Light> ls = extractLights(xmin, ymin, xmax, ymax);
		clearLights(xmin2, ymin2, xmax2, ymax2);
		insertLights(ls, xmin2, ymin2, xmax2, ymax2);
	}

	/**
	 * insert the map on the map at the place (x1, y1) (upper left corpose of the new place on the map)
	 * 
	 * @param map
	 *            the map you want to insert
	 * @param x1
	 *            upper left x corpose of the new place on the map
	 * @param y1
	 *            upper left y corpose of the new place on the map
	 */
	public void insert(ELMap map, int x1, int y1)
	{
		// The inserted map covers mapsizex by mapsizey squares from (x1, y1), with inclusive
		// corners. Example: a 96 wide map at x1 = 12 covers 12..107.
		heights.insert(map.getHeights(), x1, y1);
		tiles.insert(map.getTiles(), x1, y1, true);
		insert2D(map.getObjects2d(), x1, y1, map.mapsizex + x1 - 1, map.mapsizey + y1 - 1);
		insert3D(map.getObjects3d(), x1, y1, map.mapsizex + x1 - 1, map.mapsizey + y1 - 1);
		insertLights(map.getLights(), x1, y1, map.mapsizex + x1 - 1, map.mapsizey + y1 - 1);
		insertParticles(map.getParticles(), x1, y1, map.mapsizex + x1 - 1, map.mapsizey + y1 - 1);
	}

	/**
	 * insert the list of 2d objects in the new place
	 * 
	 * @param objects2d
	 *            the list of new 2d objects
	 * @param x1
	 *            upper left x corpose of the new place on the map
	 * @param y1
	 *            left y corpose of the new place on the map
	 * @param x2
	 *            lower right corpose x of the new place on the map
	 * @param y2
	 *            lower right corpose y of the new place on the map
	 */
	public void insert2D(List<Object2D> objects2d, int x1, int y1, int x2, int y2)
	{
		int xmin, ymin, xmax, ymax;
		xmin = x1 > x2 ? x2 : x1;
		ymin = y1 > y2 ? y2 : y1;
		xmax = x1 < x2 ? x2 : x1;
		ymax = y1 < y2 ? y2 : y1;
		// Anything already in the target rectangle is removed before the new items go in, so they
		// replace rather than add to it.
		clear2D(xmin, ymin, xmax, ymax);
		for (Object2D o2d : objects2d)
		{
			// The clone, not the passed item, is moved by the corner and stored in this map.
			Object2D tmp = o2d.clone();
			tmp.getPosition().translate(xmin, ymin);
			this.objects2d.add(tmp);
		}
	}

	/**
	 * insert the list of 3d objects in the new place
	 * 
	 * @param objects3d
	 *            the list of new 3d objects
	 * @param x1
	 *            upper left x corpose of the new place on the map
	 * @param y1
	 *            left y corpose of the new place on the map
	 * @param x2
	 *            lower right corpose x of the new place on the map
	 * @param y2
	 *            lower right corpose y of the new place on the map
	 */
	public void insert3D(List<Object3D> objects3d, int x1, int y1, int x2, int y2)
	{
		int xmin, ymin, xmax, ymax;
		xmin = x1 > x2 ? x2 : x1;
		ymin = y1 > y2 ? y2 : y1;
		xmax = x1 < x2 ? x2 : x1;
		ymax = y1 < y2 ? y2 : y1;
		clear3D(xmin, ymin, xmax, ymax);
		for (Object3D o3d : objects3d)
		{
			Object3D tmp = o3d.clone();
			tmp.getPosition().translate(xmin, ymin);
			this.objects3d.add(tmp);
		}
	}

	/**
	 * insert the list of lights in the new place
	 * 
	 * @param lights
	 *            the list of new lights
	 * @param x1
	 *            upper left x corpose of the new place on the map
	 * @param y1
	 *            left y corpose of the new place on the map
	 * @param x2
	 *            lower right corpose x of the new place on the map
	 * @param y2
	 *            lower right corpose y of the new place on the map
	 */
	public void insertLights(List<Light> lights, int x1, int y1, int x2, int y2)
	{
		int xmin, ymin, xmax, ymax;
		xmin = x1 > x2 ? x2 : x1;
		ymin = y1 > y2 ? y2 : y1;
		xmax = x1 < x2 ? x2 : x1;
		ymax = y1 < y2 ? y2 : y1;
		clearLights(xmin, ymin, xmax, ymax);
		for (Light l : lights)
		{
			Light tmp = l.clone();
			tmp.getPosition().translate(xmin, ymin);
			this.lights.add(tmp);
		}
	}

	/**
	 * insert the list of particles in the new place
	 * 
	 * @param particles
	 *            the list of new particles
	 * @param x1
	 *            upper left x corpose of the new place on the map
	 * @param y1
	 *            left y corpose of the new place on the map
	 * @param x2
	 *            lower right corpose x of the new place on the map
	 * @param y2
	 *            lower right corpose y of the new place on the map
	 */
	public void insertParticles(List<Particle> particles, int x1, int y1, int x2, int y2)
	{
		int xmin, ymin, xmax, ymax;
		xmin = x1 > x2 ? x2 : x1;
		ymin = y1 > y2 ? y2 : y1;
		xmax = x1 < x2 ? x2 : x1;
		ymax = y1 < y2 ? y2 : y1;
		clearParticles(xmin, ymin, xmax, ymax);
		for (Particle p : particles)
		{
			Particle tmp = p.clone();
			tmp.getPosition().translate(xmin, ymin);
			this.particles.add(tmp);
		}
	}

	/**
	 * extract all lights in the map
	 * 
	 * @return the list of all lights in the map
	 */
	public List<Light> extractLights()
	{
		// Uses the whole map with inclusive corners.
		return extractLights(0, 0, mapsizex - 1, mapsizey - 1);
	}

	/**
	 * extract all particles in the map
	 * 
	 * @return the list of all particles in the map
	 */
	public List<Particle> extractParticles()
	{
		return extractParticles(0, 0, mapsizex - 1, mapsizey - 1);
	}

	/**
	 * extract all 2D objects in the map
	 * 
	 * @return the list of all object 2D in the map
	 */
	public List<Object2D> extractObjects2D()
	{
		return extractObjects2D(0, 0, mapsizex - 1, mapsizey - 1);
	}

	/**
	 * extract all 3D objects in the map
	 * 
	 * @return the list of all object 3D in the map
	 */
	public List<Object3D> extractObjects3D()
	{
		return extractObjects3D(0, 0, mapsizex - 1, mapsizey - 1);
	}
}
