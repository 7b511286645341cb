/*
 * Contract for objects that turn their state into a byte array.
 */
package bribevex;

public interface ELSave {
	public byte[] save();
}
