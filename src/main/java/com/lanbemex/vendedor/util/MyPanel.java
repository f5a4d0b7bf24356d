/*
 * An AWT panel that, on every repaint, loads an image file by a relative path and draws it centred
 * horizontally with its bottom edge on the panel's bottom edge.
 */
package com.lanbemex.vendedor.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.Panel;

public class MyPanel extends Panel
{
	  private static final long serialVersionUID = 1L;

	public MyPanel()
	    {
	    	super();
	    }
	    public MyPanel(LayoutManager l)
	    {
	    	super(l);
	    }
	    public void paint (Graphics g)
	    {
	    		int x = 0;
	    		int y = 0;
	    		Image img = null;
	            try
	            {
	                img = getToolkit().getImage( "rsz_background.png" );
	                MediaTracker tracker = new MediaTracker( this );
	                tracker.addImage( img, 0 );
	                // Blocks painting until the image has fully loaded, so getWidth and getHeight
	                // below return real sizes rather than -1 for unknown.
	                tracker.waitForAll();
	            }
	            catch( Exception e )
	            {
	                e.printStackTrace();
	            }
	            // Example: a panel 400 wide and an image 300 wide give x = 50; y goes negative
	            // when the image is taller than the panel, cutting off its top.
	            x = ( getSize().width - img.getWidth( null ) ) / 2;
	            y = getSize().height - img.getHeight( null ); 
	            g.drawImage( img, x, y, this );
	    }
}
