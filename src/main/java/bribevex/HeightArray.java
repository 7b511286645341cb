/*
 * Keeps a grid of byte heights in one row-major array, where cell (x, y) is at index x + y*sizeX.
 * It edits rectangles given by two inclusive corners in any order. clear, change, add, min and max
 * walk the normalized rectangle. copy and move pair extract, which builds a new HeightArray, with
 * insert, which writes one back at a corner. Whole-grid overloads pass (0,0) and (sizeX-1,
 * sizeY-1), and float overloads convert through Position.getByteAltitude first.
 */
package bribevex;

import bribevex.location.Position;

public class HeightArray implements ELSave{
	protected int sizeX;
	protected int sizeY;
	/**
	 * Backing row-major cells; save hands out this same array, so writes through it change the
	 * grid.
	 */
	protected byte[] values;

	/**
	 * Takes the array as given, with no check that its length equals x*y or that its heights are
	 * in range.
	 */
	public HeightArray(byte[] values,int x,int y){
		this.values=values;
		sizeX=x;
		sizeY=y;
	}

	public HeightArray(int sizeX,int sizeY){
		this(sizeX,sizeY,Position.STANDARDVALUE);
	}

	public HeightArray(int sizeX,int sizeY,byte height){
		this.sizeX=sizeX;
		this.sizeY=sizeY;
		if(height>Position.MAXVALUE||height<Position.MINVALUE)
			throw new IllegalArgumentException();
		values=new byte[sizeX*sizeY];
		for(int i=0;i<sizeX*sizeY;i++)
			values[i]=height;
	}

	/* (non-Javadoc)
	 * @see bribevex.ELSave#save()
	 */
	@Override
	public byte[] save() {
		return values;
	}

	public void rotate(int quarterturn){
		rotate(quarterturn,0,0,sizeX-1,sizeY-1);
	}

	/**
	 * Rotates a square block in place by quarter turns, moving each block cell (x, y) to (y,
	 * max-x) once per turn; for a 2x2 block, (0,0) goes to (0,1), (0,1) to (1,1), (1,1) to (1,0)
	 * and (1,0) to (0,0).
	 */
	public void rotate(int quarterturn,int x1,int y1,int x2,int y2){
		byte tmp,tmp1;
		int xsize=Math.abs(x1-x2);
		int ysize=Math.abs(y1-y2);
		int xmin=x1>x2?x2:x1;
		int ymin=y1>y2?y2:y1;
		// Index of the block's top-left cell, so block cell (x, y) is values[x + y*sizeX +
		// offset].
		int offset=xmin+ymin*sizeX;
		if(xsize!=ysize)
			throw new UnsupportedOperationException("the indicated coord must be form a square");
		// Index of the last row and column in the square: corners 0 and 3 give max 3.
		int max=xsize;
		// Any count to 0..3, e.g. -1 gives 3 and 4 gives 0.
		quarterturn=(4+quarterturn%4)%4;
		// Each turn cycles four cells at a time, ring by ring from the outside in; the centre cell
		// of an odd-sized block stays put.
		for(int turn=0;turn<quarterturn;turn++){
			for(int i=0;i<(max+1)/2;i++) // Compteur i pour dérouler les couronnes successives.
			{
				for(int j=i;j<(max-i);j++) // Compteur j pour dérouler chaque couronne.
				{
					tmp=values[j+(max-i)*sizeX+offset]; // Sauvegarder un pixel de la couronne du bord.
					values[j+(max-i)*sizeX+offset]=values[i+j*sizeX+offset]; // Copier un pixel de la première couronne vers la couronne du bord.
					tmp1=values[max-i+(max-j)*sizeX+offset]; // Sauvegarder une autre pixel de la couronne du bord
					values[max-i+(max-j)*sizeX+offset]=tmp; // Copier l’autre pixel de la première couronne vers la couronne du bord.
					tmp=values[max-j+i*sizeX+offset]; // Sauvegarder une autre pixel de la couronne du bord.
					values[max-j+i*sizeX+offset] = tmp1; // Copier l’autre pixel de la première couronne vers la couronne du bord.
					values[i+j*sizeX+offset]=tmp; // Copier en dernier ! C’est le pixel de la 1re couronne en j=i.
				}
			}
		}
	}

	/**
	 * Copies the inclusive rectangle into a new grid; extract(2,1,0,0) gives a 3x2 grid read from
	 * rows 0 and 1, columns 0 to 2.
	 */
	public HeightArray extract(int x1,int y1,int x2,int y2){
		int xsize=Math.abs(x1-x2)+1;
		int ysize=Math.abs(y1-y2)+1;
		int xmin=x1>x2?x2:x1;
		int ymin=y1>y2?y2:y1;
		byte[] result=new byte[xsize*ysize];
		for(int j=0;j<ysize;j++){
			for(int i=0;i<xsize;i++){
				result[i+j*xsize]=values[xmin+i+(ymin+j)*sizeX];
			}
		}
		return new HeightArray(result,xsize,ysize);
	}

	public void clear(){
		clear(0,0,sizeX-1,sizeY-1);
	}

	public void clear(int x1,int y1,int x2,int y2){
		int xmin=x1>x2?x2:x1;
		int ymin=y1>y2?y2:y1;
		int xmax=x1<x2?x2:x1;
		int ymax=y1<y2?y2:y1;
		for(int j=0;j<=ymax-ymin;j++){
			for(int i=0;i<=xmax-xmin;i++){
				values[i+xmin+(j+ymin)*sizeX]=0;
			}
		}
	}

	public void change(byte height){
		change(height,0,0,sizeX-1,sizeY-1);
	}
	
	public void change(byte height,int x1,int y1,int x2,int y2){
		int xmin=x1>x2?x2:x1;
		int ymin=y1>y2?y2:y1;
		int xmax=x1<x2?x2:x1;
		int ymax=y1<y2?y2:y1;
		for(int j=0;j<=ymax-ymin;j++){
			for(int i=0;i<=xmax-xmin;i++){
				values[i+xmin+(j+ymin)*sizeX]=height;
			}
		}
	}
	
	public void change(float height){
		change(Position.getByteAltitude(height));
	}
	
	public void change(float height,int x1,int y1,int x2,int y2){
		change(Position.getByteAltitude(height),x1,y1,x2,y2);
	}
	
	public void copy(int x1,int y1,int x2,int y2,int x3,int y3,int x4,int y4){
		int xmin,ymin,xmax,ymax,xmin2,ymin2,xmax2,ymax2;
		xmin=x1>x2?x2:x1;
		ymin=y1>y2?y2:y1;
		xmax=x1<x2?x2:x1;
		ymax=y1<y2?y2:y1;
		xmin2=x3>x4?x4:x3;
		ymin2=y3>y4?y4:y3;
		xmax2=x3<x4?x4:x3;
		ymax2=y3<y4?y4:y3;
		if(xmax-xmin!=xmax2-xmin2||ymax-ymin!=ymax2-ymin2)
			throw new UnsupportedOperationException("move tile must have coord in same size");
		// With equal sizes, two ranges overlap exactly when an end of the source range lies in the
		// destination range, so this rejects rectangles that share a cell in both x and y.
		if(((xmax<=xmax2&&xmax>=xmin2)||
				(xmin>=xmin2&&xmin<=xmax2))
				&&((ymax<=ymax2&&ymax>=ymin2)||
						(ymin>=ymin2&&ymin<=ymax2))){
			throw new UnsupportedOperationException("copy : the 2 squares can't recover");
		}
		// The block is copied out before insert writes it, so the source is left unchanged.
		HeightArray ex=extract(xmin,ymin,xmax,ymax);
		insert(ex,xmin2,ymin2);
	}
	
	public void move(int x1,int y1,int x2,int y2,int x3,int y3,int x4,int y4){
		int xmin,ymin,xmax,ymax,xmin2,ymin2,xmax2,ymax2;
		xmin=x1>x2?x2:x1;
		ymin=y1>y2?y2:y1;
		xmax=x1<x2?x2:x1;
		ymax=y1<y2?y2:y1;
		xmin2=x3>x4?x4:x3;
		ymin2=y3>y4?y4:y3;
		xmax2=x3<x4?x4:x3;
		ymax2=y3<y4?y4:y3;
		if(xmax-xmin!=xmax2-xmin2||ymax-ymin!=ymax2-ymin2)
			throw new UnsupportedOperationException("move tile must have coord in same size");
		if(((xmax<=xmax2&&xmax>=xmin2)||
				(xmin>=xmin2&&xmin<=xmax2))
				&&((ymax<=ymax2&&ymax>=ymin2)||
						(ymin>=ymin2&&ymin<=ymax2))){
			throw new UnsupportedOperationException("copy : the 2 squares can't recover");
		}
		HeightArray ex=extract(xmin,ymin,xmax,ymax);
		// Clearing after extract cannot touch the copy, and because the rectangles do not overlap,
		// insert overwrites none of the cleared source.
		clear(xmin,ymin,xmax,ymax);
		insert(ex,xmin2,ymin2);
	}
	
	public void add(byte height,int x1,int y1,int x2,int y2){
		int xmin=x1>x2?x2:x1;
		int ymin=y1>y2?y2:y1;
		int xmax=x1<x2?x2:x1;
		int ymax=y1<y2?y2:y1;
		for(int j=0;j<=ymax-ymin;j++){
			for(int i=0;i<=xmax-xmin;i++){
				// The compound add stores back into a byte, so a sum above 127 wraps before the
				// check; results above Position.MAXVALUE are capped to it, and no lower bound is
				// applied.
				values[i+xmin+(j+ymin)*sizeX]+=height;
				if(values[i+xmin+(j+ymin)*sizeX]>Position.MAXVALUE)
					values[i+xmin+(j+ymin)*sizeX]=Position.MAXVALUE;
			}
		}
	}
	
	public void min(byte height,int x1,int y1,int x2,int y2){
		int xmin=x1>x2?x2:x1;
		int ymin=y1>y2?y2:y1;
		int xmax=x1<x2?x2:x1;
		int ymax=y1<y2?y2:y1;
		for(int j=0;j<=ymax-ymin;j++){
			for(int i=0;i<=xmax-xmin;i++){
				// Raises cells below height up to it, but leaves cells holding
				// Position.UNWALKABLEVALUE untouched.
				if(values[i+xmin+(j+ymin)*sizeX]<height&&values[i+xmin+(j+ymin)*sizeX]!=Position.UNWALKABLEVALUE)
					values[i+xmin+(j+ymin)*sizeX]=height;
			}
		}
	}
	
	public void max(byte height,int x1,int y1,int x2,int y2){
		if(height>Position.MAXVALUE)
			throw new UnsupportedOperationException("Height must equals or under 31");
		int xmin=x1>x2?x2:x1;
		int ymin=y1>y2?y2:y1;
		int xmax=x1<x2?x2:x1;
		int ymax=y1<y2?y2:y1;
		for(int j=0;j<=ymax-ymin;j++){
			for(int i=0;i<=xmax-xmin;i++){
				if(values[i+xmin+(j+ymin)*sizeX]>height)
					values[i+xmin+(j+ymin)*sizeX]=height;
			}
		}
	}
	
	public void add(byte height){
		add(height,0,0,sizeX-1,sizeY-1);
	}
	
	public void min(byte height){
		min(height,0,0,sizeX-1,sizeY-1);
	}
	
	public void max(byte height){
		max(height,0,0,sizeX-1,sizeY-1);
	}
	
	/**
	 * Clears the target rectangle, then writes every cell of heights at offset (x1, y1); the
	 * caller must keep that rectangle inside this grid, since indexes are not checked against
	 * sizeX.
	 */
	public void insert(HeightArray heights,int x1,int y1){
		clear(x1,y1,x1+heights.sizeX-1,y1+heights.sizeY-1);
		for(int j=0;j<heights.sizeY;j++){
			for(int i=0;i<heights.sizeX;i++){
				values[i+x1+(j+y1)*sizeX]=heights.values[i+j*heights.sizeX];
			}
		}
	}
}
