package fenlenia.alan;

/**
 * Rectangle in screen pixels. The constructor takes the height before the width.
 */
public class Retangulo {

	private int x;
	private int y;
	private int height;
	private int width;

	public Retangulo(int x, int y, int height, int width) {
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;
	}

	/**
	 * True when the point (x, y) lies inside the rectangle.
	 */
	public boolean colide(int x, int y) {
		return x >= this.x && x < this.x + this.width && y >= this.y && y < this.y + this.height;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
