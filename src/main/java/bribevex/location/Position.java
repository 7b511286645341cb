package bribevex.location;

/* x and y in steps of 0.5 per tile, z in steps of 0.2 per altitude unit. */
public class Position implements Cloneable {
	private float x;
	private float y;
	private float z;
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public float getZ() {
		return z;
	}
	public void setZ(float z) {
		this.z = z;
	}
	/* Byte altitude 0 - 31
	 * r = z / 0.2 + 11
	 * z = (r - 11) * 0.2
	 */
	public static final byte MINVALUE = 0; /* -2.2, minimum z value */
	public static final byte MAXVALUE = 31; /* 4.0, maximum z value */
	public static final byte STANDARDVALUE = 11; /* 0 */
	/**
	 * Shares the value 0 with MINVALUE.
	 */
	public static final byte UNWALKABLEVALUE = 0;
	/* Tile position = coordinate / 0.5 */
	public int getXPosition(){ /* int casts floating point values towards 0. */
		return getXPosition(x);
	}
	public int getYPosition(){
		return getYPosition(y);
	}
	public byte getByteAltitude(){
		return getByteAltitude(z);
	}
	public static int getXPosition(float x){
		return (int)(x / 0.5);
	}
	public static int getYPosition(float y){
		return (int)(y / 0.5);
	}
	public static byte getByteAltitude(float z){
		// For example, z = 0 gives 11, -2.2 gives 0, and 4.0 gives 31. The cast truncates toward
		// zero.
		byte r = (byte)(z / 0.2 + STANDARDVALUE);
		// -1 marks an altitude outside 0 to 31.
		if(r < MINVALUE || r > MAXVALUE) return -1;
		return r;
	}
	public static float getXcoord(int x){
		return x * 0.5f;
	}
	public static float getYcoord(int y){
		return y * 0.5f;
	}
	public static float getZcoord(byte z){
		// For example, byte 16 gives 1.0.
		return (z - STANDARDVALUE) * 0.2f;
	}
	
	public Position(float x, float y, float z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	/**
	 * @param int quarterturn
	 * @param float xcentre
	 * @param float ycentre
	 * 
	 * This method rotates the position in the x-y plane.
	 */
	public void rotate(int quarterturn, float xcentre, float ycentre){
		int cos = 0;
		int sin = 0;
		float newx, newy;
		// Reduces any count to 0..3. For example, -1 and -5 give 3, while -4 and 4 give 0.
		if(quarterturn < 0){
			quarterturn = (4 + quarterturn % 4) % 4;
		} else {
			quarterturn %= 4;
		}

		// Integer cos and sin keep quarter turns exact. Turn 1 maps (1, 0) around the origin to
		// (0, -1).
		switch(quarterturn){
		case 1:
			cos = 0;
			sin = -1;
			break;
		case 2:
			cos = -1;
			sin = 0;
			break;
		case 3:
			cos = 0;
			sin = 1;
			break;
		// A whole number of full turns leaves the position untouched.
		case 0:
			return;
		}
		newx = ((x - xcentre) * cos) - ((y - ycentre) * sin) + xcentre;
		newy = ((x - xcentre) * sin) + ((y - ycentre) * cos) + ycentre;
		this.x = newx;
		this.y = newy;
	}
	/**
	 * @param int x1
	 * @param int y1
	 * @param int x2
	 * @param int y2
	 * @return boolean
	 * 
	 * True if the position is between x1, y1 and x2, y2.
	 */
	public boolean in(int x1, int y1, int x2, int y2){
		int minx, miny, maxx, maxy;
		int x, y;
		// Corners may come in either order. The bounds are inclusive tile indices.
		minx = x1 > x2 ? x2 : x1;
		maxx = x1 > x2 ? x1 : x2;
		miny = y1 > y2 ? y2 : y1;
		maxy = y1 > y2 ? y1 : y2;
		x = this.getXPosition();
		y = this.getYPosition();
		if((minx <= x && maxx >= x)
				&& (miny <= y && maxy >= y)){
			return true;
		} else {
			return false;
		}
	}
	public void translate(int x, int y){
		// Tile steps become coordinates and z is unchanged. For example, (2, -1) moves by 1.0 and
		// -0.5.
		this.translate(Position.getXcoord(x), Position.getYcoord(y), 0);
	}
	public void translate(float x, float y, float z){
		this.x += x;
		this.y += y;
		this.z += z;
	}
}
