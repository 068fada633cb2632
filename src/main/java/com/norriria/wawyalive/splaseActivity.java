/*
 * Shows a splash screen with two buttons and remembers a skip choice in private preferences. Once
 * "Skip" holds "Yes" (compared ignoring case), later launches open the wv web screen straight
 * away. The skip button stores that flag before opening wv. The KYC button opens the portal's
 * new-client page in an external browser.
 */
package com.norriria.wawyalive;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class splaseActivity extends Activity implements View.OnClickListener {

	private Button btnSkip;
	private Button btnKyc;
	
	private SharedPreferences spf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splase);
		btnSkip=findViewById(R.id.btnskip);
		btnKyc=findViewById(R.id.btnkyc);	
		btnKyc.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		spf=getSharedPreferences("Pref",MODE_PRIVATE);
		// The value is null until the skip button has been pressed once, so a first launch stays
		// on the buttons.
		String s=spf.getString("Skip", null);
		if(s!=null)
		{
			if(s.compareToIgnoreCase("Yes")==0)
			{	
				Intent i= new Intent(this,wv.class);
				startActivity(i);
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btnskip)
		{
			SharedPreferences.Editor edt=spf.edit();
			edt.putString("Skip", "Yes");
			// commit writes synchronously, so the flag is on disk before wv starts.
			edt.commit();
			Intent i= new Intent(this,wv.class);
			startActivity(i);
		}
		
		if(v.getId()==R.id.btnkyc)
		{
			// Prefer Chrome, fall back to any browser
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/newClient/Default.aspx"));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setPackage("com.android.chrome");
			
		    try {
		    	startActivity(i);
		    } catch (ActivityNotFoundException ex) {
		    	// Clearing the package lets the system choose any app that handles this URL.
		    	i.setPackage(null);
		    	startActivity(i);
		    }
		}
	}

}
