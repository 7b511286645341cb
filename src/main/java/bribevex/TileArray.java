/*
 * Holds a rectangular grid of tile bytes in one row-major array, where cell (x, y) sits at index x
 * + y*sizeX, and edits it in place. The edits are rotating a square area, extracting an area into
 * a new grid, filling or zeroing an area, and copying or moving an area elsewhere. When elcoord is
 * true, clear, change, extract, copy and move take EL coordinates: they divide by TILESIZE and
 * throw UnsupportedOperationException unless each rectangle starts on a multiple of TILESIZE and
 * ends one unit before one. copy and move are built from extract, clear and insert, all called in
 * tile coordinates.
 */
package bribevex;

import static bribevex.ELMap.TILESIZE;

public class TileArray implements ELSave
{
	/**
	 * Row-major cells; the first two constructors size it to sizeX*sizeY, while the third keeps
	 * whatever array it is given.
	 */
	private byte values[];
	private int sizeX;
	private int sizeY;
	public TileArray(int sizeX, int sizeY, boolean elcoord)
	{
		this(sizeX, sizeY, (byte)0, elcoord);
	}
	
	/**
	 * With elcoord the sizes are EL units divided by TILESIZE, so any remainder is dropped before
	 * the array is allocated.
	 */
	public TileArray(int sizeX, int sizeY, byte defaultTile, boolean elcoord)
	{
		this.sizeX=(elcoord?sizeX/TILESIZE:sizeX);
		this.sizeY=(elcoord?sizeY/TILESIZE:sizeY);
		this.values=new byte[this.sizeX*this.sizeY];
		for(int i=0; i<this.values.length; i++)
			this.values[i]=defaultTile;
	}
	/**
	 * Uses the given array as storage without copying, so edits through either reference are
	 * shared; its length is not compared with the sizes.
	 */
	public TileArray(byte tileArray[], int sizeX, int sizeY, boolean elcoord)
	{
		this.sizeX=(elcoord?sizeX/TILESIZE:sizeX);
		this.sizeY=(elcoord?sizeY/TILESIZE:sizeY);
		this.values=tileArray;
	}
	
	@Override
	public byte[] save()
	{
		// Returns the live backing array rather than a copy, so writing into it changes this grid.
		return this.values;
	}
	
	/**
	 * Rotates the whole grid through the square-only path, so it throws unless sizeX equals sizeY.
	 */
	public void rotate(int quarterturn)
	{
		this.rotateInTileCoord(quarterturn, 0, 0, this.sizeX-1, this.sizeY-1);
	}
	
	public void rotateInELCoord(int quarterturn, int x1, int y1, int x2, int y2)
	{
	    // Each bound is divided by TILESIZE on its own, so each corner maps to the tile that
	    // contains it.
	    x1/=TILESIZE;x2/=TILESIZE; y1/=TILESIZE; y2/=TILESIZE;
	    this.rotateInTileCoord(quarterturn, x1, y1, x2, y2);
	}
	/**
	 * x1..x2 and y1..y2 are inclusive tile corners in either order; max is the last index inside
	 * the square and offset is the array index of its top-left cell.
	 */
	public void rotateInTileCoord(int quarterturn, int x1, int y1, int x2, int y2)
	{
		int xsize=Math.abs(x1-x2);
	    int ysize=Math.abs(y1-y2);
	    int xmin=(x1>x2?x2:x1),
	        ymin=(y1>y2?y2:y1),
	    	offset=xmin+ymin*this.sizeX;
	    if(xsize!=ysize)
	        throw new UnsupportedOperationException("the indicated coord must be form a square");
	    int max=xsize;
	    // Any count is reduced to 0..3, e.g. 5 becomes 1, -1 becomes 3 and 4 becomes 0, which
	    // leaves the grid unchanged.
	    quarterturn=(4+quarterturn%4)%4;
	    byte tmp;
	    // Applies one quarter turn per pass; each pass walks concentric rings from the outside in
	    // and cycles four cells at a time.
	    for(int turn=0; turn<quarterturn; turn++)
	    {
		    // Ring i spans indices i..max-i; j stops before max-i so each ring corner moves once
		    // per pass.
		    for(int i=0; i<(max+1)/2; i++)
		    {
		        for(int j=i; j<max-i; j++)
		        {
		            // With max=1 (a 2x2 square, written as (x, y)), the single cycle moves the
		            // value at (0,0) to (0,1), (0,1) to (1,1), (1,1) to (1,0) and (1,0) to (0,0).
		            tmp=this.values[j+(max-i)*sizeX+offset];
		            this.values[j+(max-i)*sizeX+offset]=this.values[i+j*sizeX+offset];
		            byte tmp1=this.values[max-i+(max-j)*sizeX+offset];
		            this.values[max-i+(max-j)*sizeX+offset]=tmp;
		            tmp=this.values[max-j+i*sizeX+offset];
		            this.values[max-j+i*sizeX+offset]=tmp1;
		            this.values[i+j*sizeX+offset]=tmp;
		        }
		    }
		}
	}
	
	/**
	 * Copies an inclusive rectangle into a new grid of the same size and leaves this grid
	 * unchanged.
	 */
	public TileArray extract(int x1, int y1, int x2, int y2, boolean elcoord)
	{
		// The +1 makes the bounds inclusive, so x1 equal to x2 gives one column.
		int xsize=Math.abs(x1-x2)+1;
	    int ysize=Math.abs(y1-y2)+1;
	    int xmin=(x1>x2?x2:x1),
	        ymin=(y1>y2?y2:y1);
	    if(elcoord)
    	{
    		// Here the span's size is tested rather than its end: 0..2*TILESIZE-1 has size
    		// 2*TILESIZE and becomes tiles 0..1.
    		if(((xsize%TILESIZE)!=0)||((ysize%TILESIZE)!=0)||((xmin%TILESIZE)!=0)||((ymin%TILESIZE)!=0))
    			throw new UnsupportedOperationException("extract tile must have coord with %6=0");
    		xsize/=TILESIZE;
    		ysize/=TILESIZE;
    		xmin/=TILESIZE;
    	    ymin/=TILESIZE;
    	}
	    
	    byte result[]=new byte[xsize*ysize];
	    for(int j=0; j<ysize; j++)
	        for(int i=0; i<xsize; i++)
	        	result[i+j*xsize]=this.values[xmin+i+(ymin+j)*sizeX];
	    
	    // The sizes are already tile counts, so elcoord is false to keep them from being divided
	    // again.
	    return new TileArray(result, xsize, ysize, false);
	}
	
	public void clear()
	{
		// Gives the full grid as an EL span ending one unit before sizeX*TILESIZE, which the EL
		// branch maps back to tiles 0..sizeX-1.
		this.clear(0, 0, this.sizeX*TILESIZE-1, this.sizeY*TILESIZE-1, true);
	}
	public void clear(int x1, int y1, int x2, int y2, boolean elcoord)
	{
		int xmin=(x1>x2?x2:x1),
	        ymin=(y1>y2?y2:y1),
	        xmax=(x1<x2?x2:x1),
	        ymax=(y1<y2?y2:y1);
	    
	    if(elcoord)
    	{
    		// Testing xmax+1 lets an EL end point be the last unit of a tile: xmin=TILESIZE and
    		// xmax=3*TILESIZE-1 become tiles 1..2.
    		if((((xmax+1)%TILESIZE)!=0)||(((ymax+1)%TILESIZE)!=0)||((xmin%TILESIZE)!=0)||((ymin%TILESIZE)!=0))
    			throw new UnsupportedOperationException("extract tile must have coord with %6=0");
    		xmin/=TILESIZE;
    		ymin/=TILESIZE;
    		xmax=((xmax+1)/TILESIZE)-1;
    		ymax=((ymax+1)/TILESIZE)-1;
    	}
	    
	    for(int j=0; j<=(ymax-ymin); j++) {
	        for(int i=0; i<=(xmax-xmin); i++) {
	        	this.values[i+xmin+(j+ymin)*this.sizeX]=0;
	        }
	    }
	}
	
	public void change(byte tile)
	{
		this.change(tile, 0, 0, this.sizeX*TILESIZE-1, this.sizeY*TILESIZE-1, true);
	}
	/**
	 * Same area rules and conversion as clear, but each cell is filled with the given tile instead
	 * of 0.
	 */
	public void change(byte tile, int x1, int y1, int x2, int y2, boolean elcoord)
	{
		int xmin=(x1>x2?x2:x1),
	        ymin=(y1>y2?y2:y1),
	        xmax=(x1<x2?x2:x1),
	        ymax=(y1<y2?y2:y1);
	    
	    if(elcoord)
    	{
    		if((((xmax+1)%TILESIZE)!=0)||(((ymax+1)%TILESIZE)!=0)||((xmin%TILESIZE)!=0)||((ymin%TILESIZE)!=0))
    			throw new UnsupportedOperationException("extract tile must have coord with %6=0");
    		xmin/=TILESIZE;
    		ymin/=TILESIZE;
    		xmax=((xmax+1)/TILESIZE)-1;
    		ymax=((ymax+1)/TILESIZE)-1;
    	}
	    
	    for(int j=0; j<=(ymax-ymin); j++) {
	        for(int i=0; i<=(xmax-xmin); i++) {
	        	this.values[i+xmin+(j+ymin)*this.sizeX]=tile;
	        }
	    }
	}
	//copie dans une zone
	public void copy(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, boolean elcoord)
	{
		int xmin=(x1>x2?x2:x1),
	        ymin=(y1>y2?y2:y1),
	        xmax=(x1<x2?x2:x1),
	        ymax=(y1<y2?y2:y1);
		
		int xmin2=(x3>x4?x4:x3),
	        ymin2=(y3>y4?y4:y3),
	        xmax2=(x3<x4?x4:x3),
		    ymax2=(y3<y4?y4:y3);
	    
	    // Extents are compared before any EL conversion, so both areas must match in the units
	    // they were given in.
	    if(((xmax-xmin)!=(xmax2-xmin2))||((ymax-ymin)!=(ymax2-ymin2)))
	    	throw new UnsupportedOperationException("move tile must have coord in same size");
	    
	    if(elcoord)
    	{
    		if((((xmax+1)%TILESIZE)!=0)||(((ymax+1)%TILESIZE)!=0)||((xmin%TILESIZE)!=0)||((ymin%TILESIZE)!=0)||
    				(((xmax2+1)%TILESIZE)!=0)||(((ymax2+1)%TILESIZE)!=0)||((xmin2%TILESIZE)!=0)||((ymin2%TILESIZE)!=0))
    			throw new UnsupportedOperationException("move tile must have coord with %6=0");
    		
    		xmin/=TILESIZE;
    		ymin/=TILESIZE;
    		xmax=((xmax+1)/TILESIZE)-1;
    		ymax=((ymax+1)/TILESIZE)-1;
    		
    		xmin2/=TILESIZE;
    		ymin2/=TILESIZE;
    		xmax2=((xmax2+1)/TILESIZE)-1;
    		ymax2=((ymax2+1)/TILESIZE)-1;
    	}
	    
	    // Rejects the call when a source corner lies inside the destination on both axes; because
	    // both areas have the same size, this catches any overlap.
	    if(((xmax<=xmax2&&xmax>=xmin2)||(xmin>=xmin2&&xmin<=xmax2))&&
	       ((ymax<=ymax2&&ymax>=ymin2)||(ymin>=ymin2&&ymin<=ymax2)))
	    	throw new UnsupportedOperationException("copy : the 2 squares can't recover");
	    
	    // Both calls use tile units because the bounds have already been converted.
	    TileArray ex=this.extract(xmin, ymin, xmax, ymax, false);
	    this.insert(ex, xmin2, ymin2, false);
	}
	
	//deplace une zone
	public void move(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, boolean elcoord)
	{
		int xmin=(x1>x2?x2:x1),
				ymin=(y1>y2?y2:y1),
				xmax=(x1<x2?x2:x1),
				ymax=(y1<y2?y2:y1);
			
			int xmin2=(x3>x4?x4:x3),
		        ymin2=(y3>y4?y4:y3),
		        xmax2=(x3<x4?x4:x3),
			    ymax2=(y3<y4?y4:y3);
		    
		    if(((xmax-xmin)!=(xmax2-xmin2))||((ymax-ymin)!=(ymax2-ymin2)))
		    	throw new UnsupportedOperationException("move tile must have coord in same size");
		    
		    if(elcoord)
	    	{
	    		if((((xmax+1)%TILESIZE)!=0)||(((ymax+1)%TILESIZE)!=0)||((xmin%TILESIZE)!=0)||((ymin%TILESIZE)!=0)||
	    				(((xmax2+1)%TILESIZE)!=0)||(((ymax2+1)%TILESIZE)!=0)||((xmin2%TILESIZE)!=0)||((ymin2%TILESIZE)!=0))
	    			throw new UnsupportedOperationException("move tile must have coord with %6=0");
	    		
	    		xmin/=TILESIZE;
	    		ymin/=TILESIZE;
	    		xmax=((xmax+1)/TILESIZE)-1;
	    		ymax=((ymax+1)/TILESIZE)-1;
	    		
	    		xmin2/=TILESIZE;
	    		ymin2/=TILESIZE;
	    		xmax2=((xmax2+1)/TILESIZE)-1;
	    		ymax2=((ymax2+1)/TILESIZE)-1;
	    	}
		    
		    if(((xmax<=xmax2&&xmax>=xmin2)||(xmin>=xmin2&&xmin<=xmax2))&&
		       ((ymax<=ymax2&&ymax>=ymin2)||(ymin>=ymin2&&ymin<=ymax2)))
		    	throw new UnsupportedOperationException("copy : the 2 squares can't recover");
		    
		    // The source is extracted before it is cleared; since the areas cannot overlap,
		    // clearing the source leaves the destination alone until insert writes it.
		    TileArray ex=this.extract(xmin, ymin, xmax, ymax, false);
		    this.clear(xmin, ymin, xmax, ymax, false);
		    this.insert(ex, xmin2, ymin2, false);
	}
	//insere une autre tile array (fonction de copy)
	public void insert(TileArray tiles, int x1, int y1, boolean elcoord)
	{
		// Only the top-left corner is given and the size comes from tiles, so in EL form only that
		// corner must lie on a tile boundary.
		if(elcoord)
	    {
	    	if((x1%TILESIZE!=0)||(y1%TILESIZE!=0))
	    		throw new UnsupportedOperationException("move tile must have coord with %6=0");
	    	x1/=TILESIZE;
	    	y1/=TILESIZE;
	    }
		
		this.clear(x1, y1, x1+tiles.sizeX-1, y1+tiles.sizeY-1, false);
		// Copies row by row, moving each source index i + j*tiles.sizeX to the same offset under
		// this grid's row stride.
		for(int j=0; j<tiles.sizeY; j++)
	        for(int i=0; i<tiles.sizeX; i++)
	        	this.values[i+x1+(j+y1)*this.sizeX]=tiles.values[i+j*tiles.sizeX];
		
	}
}
