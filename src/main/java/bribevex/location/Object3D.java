/*
 * Describes a named 3D object with a position, rotation angles, an RGB colour and two single-byte
 * flags, stored as a 144-byte little-endian record. The layout is an 80-byte NUL-padded name, six
 * floats for position and rotation, the self_lit and blended bytes followed by two zero bytes,
 * three colour floats, and then 24 zero bytes. The byte-array constructor reads the fields back in
 * the order save writes them. Rotating about a centre moves the Position and changes zrot by
 * quarter turns. clone copies every field into a new instance with its own Position.
 */
package bribevex.location;

import bribevex.ELSave;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Object3D implements ELSave, Cloneable{
	private float xrot;
	private float yrot;
	private float zrot;
	private String filename;
	private Position position;
	/**
	 * Only the low 8 bits of these chars are written, one byte each.
	 */
	private char self_lit;
	private char blended;
	/* RGB */
	private float r;
	private float g;
	private float b;
	public char getSelf_lit() {
		return self_lit;
	}
	public void setSelf_lit(char self_lit) {
		this.self_lit = self_lit;
	}
	public char getBlended() {
		return blended;
	}
	public void setBlended(char blended) {
		this.blended = blended;
	}
	public float getR() {
		return r;
	}
	public void setR(float r) {
		this.r = r;
	}
	public float getG() {
		return g;
	}
	public void setG(float g) {
		this.g = g;
	}
	public float getB() {
		return b;
	}
	public void setB(float b) {
		this.b = b;
	}
	
	/**
	 * The short constructor places the object at the origin with a black (0, 0, 0) colour and both
	 * flags zero.
	 */
	public Object3D(String name){
		this(name, 0, 0, 0, 0, 0, 0, 0, 0, 0, (char)0, (char)0);
	}
	
	public Object3D(String name, float xpos, float ypos, float zpos, float xrot, float yrot, float zrot,
			float r, float g, float b, char self_lit, char blended){
		// The 80-character limit matches the fixed name field that save writes.
		if(name.length() > MAXNAMELENGTH) throw new IllegalArgumentException();

		filename = name;
		position = new Position(xpos, ypos, zpos);
		this.xrot = xrot;
		this.yrot = yrot;
		this.zrot = zrot;
		this.r = r;
		this.g = g;
		this.b = b;
		this.self_lit = self_lit;
		this.blended = blended;
	}
	
	public Object3D(byte[] input){
		char current;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(input));

		filename = "";
		try {
			// Reads characters until a zero byte. After 80 characters the condition yields 0
			// instead of reading, so the loop ends at the edge of the field.
			for(current = (char)dis.readByte(); current != 0; current = filename.length() < MAXNAMELENGTH ? (char)dis.readByte() : 0)
				filename += current;
			// The loop consumed the name plus its NUL, so this lands on offset 80. For example,
			// "abc" reads 4 bytes and skips 76. A full 80-character name has no NUL, so the loop
			// stops after it and nothing is skipped.
			dis.skipBytes(MAXNAMELENGTH - filename.length() - 1);
			position = new Position(Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())));
			xrot = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
			yrot = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
			zrot = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
			// readByte is signed, so a flag byte of 0x80 or more sign-extends into a high char;
			// for example, byte -1 becomes 0xFFFF. save writes back only the low byte, so the
			// value comes out unchanged.
			self_lit = (char)dis.readByte();
			blended = (char)dis.readByte();
			dis.skipBytes(2); /* 00 00 padding */
			r = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
			g = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
			b = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public float getXrot() {
		return xrot;
	}

	public void setXrot(float xrot) {
		this.xrot = xrot;
	}

	public float getYrot() {
		return yrot;
	}

	public void setYrot(float yrot) {
		this.yrot = yrot;
	}

	public float getZrot() {
		return zrot;
	}

	public void setZrot(float zrot) {
		this.zrot = zrot;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public static final int STRUCTLENGTH = 144; /* 80 + 64, lengths */
	public static final int SKIPREAD = 24; /* Number of bytes to skip */
	public static final int MAXNAMELENGTH = 80; /* Maximum name length */
	public byte[] save(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream(STRUCTLENGTH);
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			for(int i = 0; i < filename.length(); i++)
				dos.write((byte)filename.charAt(i));
			for(int i = filename.length(); i < MAXNAMELENGTH; i++)
				dos.write(0);
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getX())));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getY())));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getZ())));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(xrot)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(yrot)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(zrot)));
			dos.write((byte)self_lit);
			dos.write((byte)blended);
			// With these two zero bytes the colour floats start at offset 108 (80 + 24 + 2 + 2).
			dos.write(0); /* 00 00 padding */
			dos.write(0);
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(r)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(g)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(b)));
			// The 24 trailing zero bytes bring 120 bytes of data up to STRUCTLENGTH (144).
			for(int i = 0; i < SKIPREAD; i++)
				dos.write(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return baos.toByteArray();
	}
	
	/* Rotation */
	public void rotateInELCoord(int quarterturn, int xcentre, int ycentre){
		rotate(quarterturn, Position.getXcoord(xcentre), Position.getYcoord(ycentre));
	}
	public void rotate(int quarterturn, float xcentre, float ycentre){
		this.position.rotate(quarterturn, xcentre, ycentre);
		// Turns the count into a zrot change. For example, q=2 gives -2 (-180 degrees), q=-3 gives
		// -1 (-90 degrees) and q=4 gives 0, each matching the quarter turn that Position.rotate
		// applies.
		if(quarterturn < 0){
			quarterturn = -4 - quarterturn % 4;
		} else {
			quarterturn = -(quarterturn % 4);
		}
		this.zrot += quarterturn * 90;
	}
	
	@Override
	public Object3D clone(){
		return new Object3D(this.filename, this.position.getX(), this.position.getY(), this.position.getZ(),
				this.xrot, this.yrot, this.zrot, this.r, this.g, this.b, this.self_lit, this.blended);
	}
}
