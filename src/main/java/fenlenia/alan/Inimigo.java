/*
 * Falling enemy: a Retangulo whose single bitmap is shared by every instance. Each mexe call moves
 * it down one step while y is above the given height. Once it reaches the height, mexe moves it to
 * a random x above the top and returns true so the caller can count a miss.
 */
package fenlenia.alan;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Inimigo extends Retangulo {
	
	/**
	 * Static, so only the first enemy built decodes and scales it, and later instances reuse that
	 * size whatever sizes they pass.
	 */
	private static Bitmap bmp;
	
	public Inimigo(int x, int y, int width, int height, Resources res) {
		// Retangulo takes the height before the width.
		super(x, y, height, width);
		if (bmp == null){
			bmp = BitmapFactory.decodeResource (res,R.drawable.barata);
			bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
		}
	}
	public boolean mexe (int height, int width) {
		if (this.getY() < height) {
			// The step is 25 on the 800-high reference; for example, a 1600-high view moves 50 px
			// per update.
			this.setY(this.getY() + getHeightResponsive(25, height));
			return false;
		} else {
			// generate x between 0 e (width - 70);
			this.setX ((int) (Math.random() * (width - getWidthResponsive(70, width))));
			// movimenta o Y
			this.setY((int) (Math.random() * (height / 2)) * -1);
			return true;
		}
		
	}
	public void draw (Canvas canvas, Paint paint){
		canvas.drawBitmap(bmp,  this.getX(), this.getY(), paint);
	}
	
	public int getWidthResponsive(int valor, int width) {
		return (int) (valor * ((double) width / 480));
	}

	public int getHeightResponsive(int valor, int height) {
		return (int) (valor * ((double) height / 800));
	}
}
