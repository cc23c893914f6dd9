/*
 * Start screen view. At construction it creates the matabaratas table in matabaratas.db if absent,
 * seeds it with one default row when empty, and reads the record and the sound flag. draw lays out
 * a centred start button, the record text and a bottom-right settings button on a 480×800
 * reference. onTouchEvent hit-tests the rectangles that draw built, launching MainActivity or
 * Config.
 */
package fenlenia.alan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InicialView extends View implements Runnable {

	private Paint paint;
	private Retangulo ret;
	private Retangulo retConfig;
	private Bitmap bmpFundo;
	private Bitmap bmpStart;
	private Bitmap bmpConfig;
	public int recorde = 0;
	public int removersom = 0;

	public InicialView(Context context) {
		super(context);
		init(context);
	}

	public InicialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public InicialView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// The three-argument constructor has already run init, so Banco runs twice on this path.
		// The second run finds the table and its row and adds nothing.
		init(context);
	}

	private void init(Context context) {

		this.Inicializar();
	}

	public void Inicializar () {
		this.Banco();
		// Only asks for a repaint; it is not started on a thread.
		this.run();
	}

	public void run() {
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		bmpFundo = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.fundo);
		bmpFundo = Bitmap.createScaledBitmap(bmpFundo, this.getWidth(),
				this.getHeight(), true);

		// Seta o a cor de fundo para amarelo
		canvas.drawColor (Color.YELLOW);

		// Carrega o Paint
		paint = new Paint();
		paint.setColor (Color.BLACK);
		// Unlike the other screens, the text size here scales with width; for example, 40 on a
		// 720-wide view gives 60.
		paint.setTextSize(this.getWidthResponsive(40));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setFakeBoldText(true);

		// BOTÃO JOGAR

		ret = new Retangulo(this.getWidth() / 2 - this.getWidthResponsive(250) / 2,
				this.getHeight() / 2 - this.getHeightResponsive(150) / 2, this.getHeightResponsive(150),
				this.getWidthResponsive(250));

		// criando retangulo e carregando imagem
		bmpStart = BitmapFactory.decodeResource(this.getResources(), R.drawable.start);
		bmpStart = Bitmap.createScaledBitmap(bmpStart, ret.getWidth(), ret.getHeight(), true);
		canvas.drawBitmap(bmpStart, ret.getX(), ret.getY(), paint);
		// botão - fim

		paint.setColor(Color.RED);
		// Centred at three quarters of the height.
		canvas.drawText("Recorde: " + this.recorde, this.getWidth() / 2, this.getHeight() / 4 * 3, paint);

		// BOTÃO DE CONFIGURAÇÕES
		retConfig = new Retangulo(this.getWidth() - this.getWidthResponsive(80) - this.getWidthResponsive(5),
				this.getHeight() - this.getHeightResponsive(80) - this.getHeightResponsive(5), this.getHeightResponsive(80),
				this.getWidthResponsive(80));

		// criando retangulo e carregando imagem
		bmpConfig = BitmapFactory.decodeResource(this.getResources(), R.drawable.setting);
		bmpConfig = Bitmap.createScaledBitmap(bmpConfig, retConfig.getWidth(), retConfig.getHeight(), true);
		canvas.drawBitmap(bmpConfig, retConfig.getX(), retConfig.getY(), paint);
		// botão - fim

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (action == MotionEvent.ACTION_DOWN) {
			// The start button is checked first, so a point inside both rectangles launches
			// MainActivity.
			if (ret.colide(x, y)) {
				Intent it = new Intent (super.getContext(),
						MainActivity.class);
				super.getContext().startActivity(it);
			} else {
				if (retConfig.colide(x, y)) {
					Intent it = new Intent(super.getContext(),
							Config.class);
					super.getContext().startActivity(it);
				}
			}

		}

		return super.onTouchEvent(event);
	}

	public void Banco (){

		SQLiteDatabase db = super.getContext().openOrCreateDatabase(
				"matabaratas.db", Context.MODE_PRIVATE, null);
		// TABELA matabaratas início
		StringBuilder comando = new StringBuilder();
		// IF NOT EXISTS leaves an existing table and its data untouched, so this can run on every
		// construction.
		comando.append("CREATE TABLE  IF NOT EXISTS matabaratas (");
		comando.append("_id INTERGER PRIMARY KEY, ");
		comando.append("Record int,");
		comando.append("RemoverSom int )");
		db.execSQL(comando.toString());
		// TABELA matabaratas - fim

		// INICIO MATABARATAS
		Cursor cursor = db.rawQuery("SELECT * FROM matabaratas", null);
		// An empty table gets one row with record 0 and sound on. It is then queried again so the
		// cursor sees the new row.
		if (cursor.getCount() == 0) {
			ContentValues cv = new ContentValues();
			cv.put("Record", 0);
			cv.put("RemoverSom", 0);

			// "_id" is passed as the null-column hack argument of SQLiteDatabase.insert.
			db.insert("matabaratas", "_id", cv);
			cursor.close();
			cursor = db.rawQuery("SELECT * FROM matabaratas", null);
		}
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// Only the first row is read; Config and GameView update all rows together, so
				// they agree.
				this.recorde = cursor.getInt(cursor.getColumnIndex("Record"));
				this.removersom = cursor.getInt(cursor.getColumnIndex("RemoverSom"));
			}
		}
		cursor.close();
		db.close();

	}

	/**
	 * For example, 80 on a 720-wide view gives 120; the result is truncated to an int.
	 */
	public int getWidthResponsive(int valor) {
		return (int) (valor * ((double) getWidth() / 480));
	}

	public int getHeightResponsive(int valor) {
		return (int) (valor * ((double) getHeight() / 800));
	}
}
