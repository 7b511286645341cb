/*
 * Holds a light's position and RGB colour and converts it to and from a 40-byte little-endian
 * record. The byte-array constructor reads the six floats that save writes, in the same order (x,
 * y, z, r, g, b), and ignores the zero padding that save appends. Rotation is passed on to the
 * Position. clone copies the coordinates into a new Position, so the copy can be moved without
 * affecting the original.
 */
package bribevex.location;

import bribevex.ELSave;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Light implements ELSave, Cloneable {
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
	private Position position;
	protected float r;
	protected float g;
	protected float b;

	public Light(){
		// With no arguments the light is full-intensity white (1.0 per channel) at the origin.
		this.r = this.g = this.b = 1.0f;
		position = new Position(0, 0, 0);
	}
	
	public Light(float x, float y, float z, float r, float g, float b){
		this.position = new Position(x, y, z);
		this.r = r;
		this.g = g;
		this.b = b;
	}
	public Light(byte[] input){
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(input));
		try {
			// Each float is stored little-endian, so the big-endian int from readInt is
			// byte-reversed before its bits become a float. Bytes after the 24th are never read.
			position = new Position(Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())),
					Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())));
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
	
	public static final int STRUCTLENGTH = 40; /* Structure length */
	public static final int SKIPREAD = 16; /* Number of bytes to skip */
	public byte[] save(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream(STRUCTLENGTH);
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getX())));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getY())));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(position.getZ())));
			
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(r)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(g)));
			dos.writeInt(Integer.reverseBytes(Float.floatToRawIntBits(b)));
			
			// The 16 zero bytes bring the 24 bytes of floats up to STRUCTLENGTH (40).
			for(int i = 0; i < SKIPREAD; i++)
				dos.write(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return baos.toByteArray();
	}
	
	/* Rotation */
	public void rotateInELCoord(int quarterturn, int xcentre, int ycentre){
		// Tile indices become coordinates at 0.5 per tile, so a centre of (10, 4) rotates about
		// (5.0, 2.0).
		rotate(quarterturn, Position.getXcoord(xcentre), Position.getYcoord(ycentre));
	}
	public void rotate(int quarterturn, float xcentre, float ycentre){
		this.position.rotate(quarterturn, xcentre, ycentre);
	}
	
	@Override
	public Light clone(){
		return new Light(position.getX(), position.getY(), position.getZ(),
				this.r, this.g, this.b);
	}
}
