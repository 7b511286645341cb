/*
 * Describes a named 2D object with a position and three rotation angles, stored as a 128-byte
 * little-endian record. The record holds an 80-byte NUL-padded name, six floats (x, y, z, then the
 * x, y and z rotations) and 24 zero bytes. The byte-array constructor reads that layout back in
 * the order save writes it. Rotating about a centre moves the Position and also changes zrot by
 * the matching multiple of 90 degrees. clone builds a fresh Position, so the copy does not share
 * coordinates with the original.
 */
package bribevex.location;

import bribevex.ELSave;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Object2D implements ELSave, Cloneable{
	private float xrot;
	private float yrot;
	private float zrot;
	private String filename;
	private Position position;
	
	public Object2D(String name){
		this(name, 0, 0, 0, 0, 0, 0);
	}
	
	public Object2D(String name, float xpos, float ypos, float zpos, float xrot, float yrot, float zrot){
		// Names longer than 80 characters are rejected because save has room for only
		// MAXNAMELENGTH name bytes.
		if(name.length() > MAXNAMELENGTH) throw new IllegalArgumentException();

		filename = name;
		position = new Position(xpos, ypos, zpos);
		this.xrot = xrot;
		this.yrot = yrot;
		this.zrot = zrot;
	}
	
	public Object2D(byte[] input){
		char current;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(input));

		filename = "";
		try {
			// Characters are appended until a zero byte is read. Once 80 characters have been
			// read, the condition supplies 0 to end the loop without reading further.
			for(current = (char)dis.readByte(); current != 0; current = filename.length() < MAXNAMELENGTH ? (char)dis.readByte() : 0)
				filename += current;
			// The loop consumed the name plus its NUL, so skipping the rest lands on offset 80.
			// For example, "abc" reads 4 bytes and skips 76. A full 80-character name has no NUL,
			// so the loop stops after it and nothing is skipped.
			dis.skipBytes(MAXNAMELENGTH - filename.length() - 1);
			position = new Position(Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())));
			xrot = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
			yrot = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
			zrot = Float.intBitsToFloat(Integer.reverseBytes(dis.readInt()));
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
	
	public static final int STRUCTLENGTH = 128; /* 80 + 48, lengths */
	public static final int MAXNAMELENGTH = 80; /* Maximum name length */
	public static final int SKIPREAD = 24; /* Number of bytes to skip */
	public byte[] save(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream(STRUCTLENGTH);
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			// Each character is cut to its low 8 bits, and the zero fill after it pads the name
			// field to 80 bytes.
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
		// Converts the turn count into a zrot change in quarter turns. For example, q=1 gives -1
		// (-90 degrees), q=5 also gives -1, and q=-1 gives -3 (-270, the same heading as +90).
		// Each result matches the direction Position.rotate applies for that count.
		if(quarterturn < 0){
			quarterturn = -4 - quarterturn % 4;
		} else {
			quarterturn = -(quarterturn % 4);
		}
		this.zrot += quarterturn * 90;
	}
	
	@Override
	public Object2D clone(){
		return new Object2D(this.filename, this.position.getX(), this.position.getY(), this.position.getZ(),
				this.xrot, this.yrot, this.zrot);
	}
}
