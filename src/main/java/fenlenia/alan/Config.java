/*
 * Settings screen that shows an ad, the app version and a "remove sound" checkbox kept in step
 * with the RemoverSom column of the matabaratas table in matabaratas.db. onCreate builds the
 * layout and then calls Banco, which reads the stored flag into removersom and ticks the checkbox
 * to match. Each checkbox click writes the new state back to the database. Back opens the Inicial
 * activity, and every method swallows its exceptions.
 */
package fenlenia.alan;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Config extends Activity {

	/**
	 * Mirrors the stored RemoverSom value: 1 when sound is switched off, 0 when it is on.
	 */
	private int removersom = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// remove a barra de notificação quando o jogo iniciar
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.config);
			
			// Look up the AdView as a resource and load a request.
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest());
			
			// Versão
			TextView txtVersao = (TextView)findViewById(R.id.txtVersao);
			txtVersao.append(" " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName );
			
	
			// Must come after setContentView, because Banco looks up the checkbox in the inflated
			// layout.
			Banco();
		
		} catch (Exception e) {}
	}
	
	
	/**
	 * Ignores the view it is passed and reads the checkbox by id, so the stored value always
	 * matches the box's current checked state.
	 */
	public void cbkRemoverSomClick (View v){
		try {
			CheckBox ckbRemoverSom = (CheckBox) findViewById(R.id.ckbRemoverSom);
			
			if (ckbRemoverSom.isChecked()) {
				this.removersom = 1;
			} else {
				this.removersom = 0;
			}
		
			ContentValues cv = new ContentValues();
			cv.put("RemoverSom", this.removersom);
			SQLiteDatabase db = this.openOrCreateDatabase("matabaratas.db", Context.MODE_PRIVATE, null);
			// A null where clause updates every row; InicialView.Banco seeds the table with a
			// single row, so this one row holds the setting.
			db.update("matabaratas", cv, null, null);
			
			db.close();
		} catch (Exception e) {}
	}
	
	
	public void Banco (){
		try {
			// Conexão bd matabaratas
			SQLiteDatabase db = this.openOrCreateDatabase("matabaratas.db", Context.MODE_PRIVATE, null);
			Cursor cursor = db.rawQuery("SELECT * FROM matabaratas", null);
			
			// With an empty table removersom keeps its current value (0 on a fresh activity), so
			// the box is left unchecked.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					this.removersom = cursor.getInt(cursor.getColumnIndex("RemoverSom"));
				}
			} 
			cursor.close();
			db.close();
			
			boolean bRemoverSom = false;
			
			// Any positive stored value counts as checked, not only 1.
			if (this.removersom > 0) {
				bRemoverSom = true;
			}
			CheckBox ckbRemoverSom = (CheckBox) findViewById(R.id.ckbRemoverSom);
			ckbRemoverSom.setChecked(bRemoverSom);
			
			// Conexão bd matabaratas - fim
		
		} catch(Exception e){}
	}
	@Override
	public void onBackPressed() {
		try {
			// Instead of the default finish, back starts the Inicial activity.
			Intent it = new Intent(this, Inicial.class);
			startActivity(it);
			
		} catch (Exception e){}
	}	

}
