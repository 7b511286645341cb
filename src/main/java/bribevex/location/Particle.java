/*
 * Holds a name and a position, stored as a 104-byte little-endian record made of an 80-byte
 * NUL-padded name, three coordinate floats and 12 zero bytes. The byte-array constructor reads the
 * name and coordinates in the order save writes them. There are no rotation angles here, so
 * rotating only moves the Position.
 */
package bribevex.location;

import bribevex.ELSave;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Particle implements ELSave, Cloneable {
	private String filename;
	private Position position;
	
	public Particle(String name) {
		this(name, 0.0f, 0.0f, 0.0f);
	}
	public Particle(String name, float xpos, float ypos, float zpos) {
		// Longer names would not fit the 80-byte name field that save writes.
		if(name.length() > MAXNAMELENGTH) throw new IllegalArgumentException();
		
		this.filename = name;
		this.position = new Position(xpos, ypos, zpos);
	}
	
	public Particle(byte[] input) {
		char current;
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(input));

		filename = "";
		try {
			// Collects characters up to a zero byte, and stops without another read once 80 have
			// been collected.
			for(current = (char)dis.readByte(); current != 0; current = filename.length() < MAXNAMELENGTH ? (char)dis.readByte() : 0)
				filename += current;
			// The loop consumed the name and its NUL, so skipping the rest lands on offset 80. For
			// example, "ab" reads 3 bytes and skips 77. A full 80-character name has no NUL, so the
			// loop stops after it and nothing is skipped.
			dis.skipBytes(MAXNAMELENGTH - filename.length() - 1);
			position = new Position(Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public Position getPosition() {
		return position;
	}
	public void setPosition(Position position) {
		this.position = position;
	}
	
	public static final int STRUCTLENGTH = 104; /* Structure length */
	public static final int MAXNAMELENGTH = 80; /* Maximum length of filename */
	public static final int SKIPREAD = 12; /* Number of bytes to skip */
	public byte[] save(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream(STRUCTLENGTH);
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			// Each character is cut to one byte, and zero bytes then fill the name field up to 80.
			for(int i = 0; i < filename.length(); i++)
				dos.write((byte)filename.charAt(i));
			for(int i = filename.length(); i < MAXNAMELENGTH; i++)
				dos.write(0);
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getX())));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getY())));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getZ())));
			// Zero padding takes the 92 written bytes up to STRUCTLENGTH (104).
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
	}
	
	@Override
	public Particle clone() {
		return new Particle(filename, position.getX(), position.getY(), position.getZ());
	}
}
