/*
 * Draws the end screen on a yellow background: a centred start button, the score and record text,
 * and a settings button in the bottom-right corner. Every size and position is given on a 480×800
 * reference and scaled to the real view by getWidthResponsive and getHeightResponsive. draw
 * rebuilds the two button rectangles on each pass, and onTouchEvent hit-tests against them. A tap
 * on start launches MainActivity, and a tap on settings launches Config. A touch that arrives
 * before the first draw meets null rectangles, and the exception is swallowed.
 */
package fenlenia.alan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GameOverView extends View implements Runnable {

	private Paint paint;
	private Retangulo ret;
	private Retangulo retConfig;
	public int recorde = 0;
	public int pontosAtual = 0;
	private Bitmap bmpStart;
	private Bitmap bmpConfig;
	public GameOverView(Context context) {
		super(context);
		init(context);
	}

	public GameOverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GameOverView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	private void init(Context context) {
		try {
			this.run();
		} catch (Exception e) {
		}
	}

	public void run() {
		try {
			// Only asks for a repaint; run is called directly from init and is never started on a
			// thread here.
			postInvalidate();

		} catch (Exception e) {
		}
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
			// Seta o a cor de fundo para amarelo
			canvas.drawColor(Color.YELLOW);

			// Carrega o Paint
			paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(this.getHeightResponsive(40));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setFakeBoldText(true);

			// BOTÃO JOGAR NOVAMENTE

			ret = new Retangulo(this.getWidth() / 2 - this.getWidthResponsive(250) / 2,
					this.getHeight() / 2 - this.getHeightResponsive(150) / 2, this.getHeightResponsive(150),
					this.getWidthResponsive(250));

			// criando retangulo e carregando imagem
			bmpStart = BitmapFactory.decodeResource(this.getResources(), R.drawable.start);
			// The bitmap is decoded and scaled to the button rectangle on every draw.
			bmpStart = Bitmap.createScaledBitmap(bmpStart, ret.getWidth(), ret.getHeight(), true);
			canvas.drawBitmap(bmpStart, ret.getX(), ret.getY(), paint);
			// botão - fim

			paint.setColor(Color.RED);
			// Both lines are centred horizontally because of Align.CENTER; the score sits at one
			// quarter of the height and the record at three quarters.
			canvas.drawText("Pontos: " + this.pontosAtual, this.getWidth() / 2, this.getHeight() / 4 * 1, paint);
			canvas.drawText("Recorde: " + this.recorde, this.getWidth() / 2, this.getHeight() / 4 * 3, paint);
			
			// BOTÃO DE CONFIGURAÇÕES
			retConfig = new Retangulo(this.getWidth() - this.getWidthResponsive(80) - this.getWidthResponsive(5),
					this.getHeight() - this.getHeightResponsive(80) - this.getHeightResponsive(5), this.getHeightResponsive(80),
					this.getWidthResponsive(80));

			// criando retangulo e carregando imagem
			bmpConfig = BitmapFactory.decodeResource(this.getResources(), R.drawable.setting);
			bmpConfig = Bitmap.createScaledBitmap(bmpConfig, retConfig.getWidth(), retConfig.getHeight(), true);
			// On a 480×800 view the settings button is 80×80 at (395, 715), leaving a 5-pixel
			// margin from the right and bottom edges.
			canvas.drawBitmap(bmpConfig, retConfig.getX(), retConfig.getY(), paint);
			// botão - fim

		} catch (Exception e) {
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Only ACTION_DOWN acts. The start button is checked first, so a point inside both
			// rectangles launches MainActivity.
			if (action == MotionEvent.ACTION_DOWN) {
				if (ret.colide(x, y)) {
					Intent it = new Intent(super.getContext(), MainActivity.class);
					super.getContext().startActivity(it);
				} else {
					if (retConfig.colide(x, y)) {
						Intent it = new Intent(super.getContext(), Config.class);
						super.getContext().startActivity(it);
					}
				}

			}

		} catch (Exception e) {
		}
		// The return value comes from View's default handling.
		return super.onTouchEvent(event);
	}

	/**
	 * Scales a length from the 480-wide reference and truncates it; for example, 250 on a 720-wide
	 * view gives 375.
	 */
	public int getWidthResponsive(int valor) {
		return (int) (valor * ((double) getWidth() / 480));
	}

	/**
	 * Scales from the 800-high reference; for example, 150 on a 1280-high view gives 240.
	 */
	public int getHeightResponsive(int valor) {
		return (int) (valor * ((double) getHeight() / 800));
	}
}
