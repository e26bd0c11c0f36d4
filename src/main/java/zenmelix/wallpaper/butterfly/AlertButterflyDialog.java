/*
 * Runs a full-screen picker where the user marks which of twelve butterfly images to use, up to
 * the count in AppModel.NUMBER_BUTTERFLY. Each image slot toggles on tap, and a slot counts as
 * chosen while its ImageView holds the red-frame drawable. contatoreFarfalle and setFarfalle track
 * the same choice by slot index. controllaContatoreFarfalle refuses a selection that would pass
 * the limit. The OK button accepts only a full selection: it clears AppModel.f1 to f12 through
 * setAllFalse, sets the chosen ones through setAppModel and closes, while the close button leaves
 * those flags untouched.
 */
package zenmelix.wallpaper.butterfly;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class AlertButterflyDialog extends Activity {
	
	String butterflyType = "mas";
	 
	AlertDialog alertDialogPattern = null; 

	int[] idFarfalle = new int[10];   
	/**
	 * One flag per image slot, indexed 0 to 11 in the same order as butt01 to butt12; its length
	 * is AppModel.NUMBER_BUTTERFLY_CHOICE at the moment the activity is created.
	 */
	boolean[] setFarfalle = new boolean[AppModel.NUMBER_BUTTERFLY_CHOICE];
	/**
	 * Number of slots currently showing the frame; after each tap handler returns it lies between
	 * zero and AppModel.NUMBER_BUTTERFLY.
	 */
	int contatoreFarfalle = 0; 
	
 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Remove notification bar  
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	    //set content view AFTER ABOVE sequence (to avoid crash)
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	    setContentView(R.layout.butterfly);
	   
	   // Start from an empty selection so that the counter and the flags agree with slots that
	   // show no drawable; the toggles read the drawable, so a slot that started with an image
	   // would be taken as already chosen and would lower the counter on its first tap.
	   contatoreFarfalle = 0;
	   
	   
	   for(int i=0; i < setFarfalle.length; i++) {
	   	setFarfalle[i] = false; 
	   } 
	   	
	   
	   // The twelve slots are looked up as ImageViews, and the ids of the last three follow the
	   // Button010 to Button012 pattern; the layout ids must stay in step with these lookups.
	   android.widget.ImageView butt01 = (android.widget.ImageView)this.findViewById(R.id.Button01);
	   android.widget.ImageView butt02 = (android.widget.ImageView)this.findViewById(R.id.Button02);
	   android.widget.ImageView butt03 = (android.widget.ImageView)this.findViewById(R.id.Button03);
	   android.widget.ImageView butt04 = (android.widget.ImageView)this.findViewById(R.id.Button04);
	   android.widget.ImageView butt05 = (android.widget.ImageView)this.findViewById(R.id.Button05);
	   android.widget.ImageView butt06 = (android.widget.ImageView)this.findViewById(R.id.Button06);
	   android.widget.ImageView butt07 = (android.widget.ImageView)this.findViewById(R.id.Button07);
	   android.widget.ImageView butt08 = (android.widget.ImageView)this.findViewById(R.id.Button08);
	   android.widget.ImageView butt09 = (android.widget.ImageView)this.findViewById(R.id.Button09);
	   android.widget.ImageView butt10 = (android.widget.ImageView)this.findViewById(R.id.Button010);
	   android.widget.ImageView butt11 = (android.widget.ImageView)this.findViewById(R.id.Button011);
	   android.widget.ImageView butt12 = (android.widget.ImageView)this.findViewById(R.id.Button012);
	   
	   
	   //set onClick listeners
	   Button btnClose = (Button)this.findViewById(R.id.buttonclose);
	   btnClose.setOnClickListener(new View.OnClickListener(){
		   public void onClick(View v) { 
			    // Marks the dialog as dismissed without saving and leaves AppModel.f1 to f12 as
			    // they were.
			    AppModel.buttonOk = 100;
				finish();
		   }
	   });
	   
	   Button btnOk = (Button)this.findViewById(R.id.buttonOk);
	   btnOk.setOnClickListener(new View.OnClickListener(){
		   public void onClick(View v) {  
			   // controllaContatoreFarfalle keeps the counter at or below the limit, so this
			   // passes only when exactly NUMBER_BUTTERFLY slots are chosen; with a limit of 5 and
			   // four slots framed, the toast asks for 5 and the activity stays open.
			   if(contatoreFarfalle >= AppModel.NUMBER_BUTTERFLY) {  
				   // setto tutte le animazioni a false...
				   setAllFalse();
				   
				   // poi setto true solo quelle definite..
				   for(int i=0; i < setFarfalle.length; i++) {
				   	if(setFarfalle[i]) {   
				   		// setAppModel maps slot index i to the flag f(i+1), so slot 0 sets f1 and
				   		// slot 11 sets f12.
				   		setAppModel(i); 
				   	} 
				   } 
				  
				   
				   // Signals that a new selection was stored, in contrast to the 100 written by
				   // the close button.
				   AppModel.buttonOk = 111;
				   
				   finish();
				   
			   } else {
				   Toast toast = Toast.makeText(getApplicationContext(),"Set " + AppModel.NUMBER_BUTTERFLY + " butterflies", Toast.LENGTH_LONG);
				   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
				   toast.show();
			   } 
		   }
	   });
	   
	   butt01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// An empty slot means not chosen. Count it first, then let
				// controllaContatoreFarfalle undo the increment and refuse if the limit is passed;
				// in that case the slot stays empty and its flag stays false.
				if(butt01.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt01.setImageResource(R.drawable.cornicerossa);
						setFarfalle[0] = true; 
					}
				} else { 
					 // Clearing the drawable, the flag and the counter together keeps all three in
					 // step for the next tap.
					 butt01.setImageDrawable(null);
					 setFarfalle[0] = false; 
					 contatoreFarfalle--;
				} 
			}
		});
		
		// The remaining slots repeat the same toggle, each writing its own index in setFarfalle,
		// from 1 for butt02 up to 11 for butt12.
		butt02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt02.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt02.setImageResource(R.drawable.cornicerossa);
						setFarfalle[1] = true;
					}
				} else { 
					 butt02.setImageDrawable(null);
					 setFarfalle[1] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt03.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt03.setImageResource(R.drawable.cornicerossa);
						setFarfalle[2] = true;
					}
				} else { 
					 butt03.setImageDrawable(null);
					 setFarfalle[2] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt04.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt04.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt04.setImageResource(R.drawable.cornicerossa);
						setFarfalle[3] = true;
					}
				} else { 
					 butt04.setImageDrawable(null);
					 setFarfalle[3] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt05.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt05.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt05.setImageResource(R.drawable.cornicerossa);
						setFarfalle[4] = true;
					}
				} else { 
					 butt05.setImageDrawable(null);
					 setFarfalle[4] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt06.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt06.getDrawable() == null) { 
					contatoreFarfalle++;	
					if(controllaContatoreFarfalle()) {
						butt06.setImageResource(R.drawable.cornicerossa);
						setFarfalle[5] = true;
					}
				} else { 
					 butt06.setImageDrawable(null);
					 setFarfalle[5] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt07.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt07.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt07.setImageResource(R.drawable.cornicerossa);
						setFarfalle[6] = true;
					}
				} else { 
					 butt07.setImageDrawable(null);
					 setFarfalle[6] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt08.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt08.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt08.setImageResource(R.drawable.cornicerossa);
						setFarfalle[7] = true;
					}
				} else { 
					 butt08.setImageDrawable(null);
					 setFarfalle[7] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt09.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt09.getDrawable() == null) { 
					contatoreFarfalle++;	
					if(controllaContatoreFarfalle()) {
						butt09.setImageResource(R.drawable.cornicerossa);
						setFarfalle[8] = true;
					}
				} else { 
					 butt09.setImageDrawable(null);
					 setFarfalle[8] = false;
					 contatoreFarfalle--;
				}  
			}
		}); 
		
		butt10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt10.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt10.setImageResource(R.drawable.cornicerossa);
						setFarfalle[9] = true;
					}
				} else { 
					 butt10.setImageDrawable(null);
					 setFarfalle[9] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(butt11.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) { 
						butt11.setImageResource(R.drawable.cornicerossa); 
						setFarfalle[10] = true;
					}
				} else { 
					 butt11.setImageDrawable(null);
					 setFarfalle[10] = false;
					 contatoreFarfalle--;
				}  
			}
		});
		
		butt12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// Unlike the other slots, every tap here also sets AppModel.butterflyType to
				// "stelline", whether the tap selects, clears or is refused.
				AppModel.butterflyType = "stelline";
				if(butt12.getDrawable() == null) { 
					contatoreFarfalle++;
					if(controllaContatoreFarfalle()) {
						butt12.setImageResource(R.drawable.cornicerossa);
						setFarfalle[11] = true;
					}
				} else { 
					 butt12.setImageDrawable(null);
					 setFarfalle[11] = false;
					 contatoreFarfalle--;
				}  
			}
		});
	}
	
    

	/**
	 * Controlla che la scelta delle farfalle non sia superiore al limite deciso dall'utente  
	 */
	private boolean controllaContatoreFarfalle() {
		boolean ok = true;
		// Called right after the counter is raised, so a value above the limit means this tap
		// would add one too many. With a limit of 5 and five already chosen, the sixth tap raises
		// the counter to 6; it drops back to 5 here and the method returns false.
		if(contatoreFarfalle > AppModel.NUMBER_BUTTERFLY) {
			contatoreFarfalle--;
			Toast toast = Toast.makeText(getApplicationContext(),"Set only " + AppModel.NUMBER_BUTTERFLY + " butterflies", Toast.LENGTH_LONG);
			   toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  
			   toast.show();
			   toast.show();  
			ok = false;
		}
		return ok; 
	}

    /**
	 * Setto TUTTE le farfalle a FALSE cosi poi setta solo quelle TRUE sucessivamente 
	 */
    private void setAllFalse() {
    	// Clears every flag before setAppModel sets the chosen ones, so a butterfly enabled
    	// earlier but not chosen now ends up false.
    	AppModel.f1 = false; 
		   AppModel.f2 = false; 
		   AppModel.f3 = false; 
		   AppModel.f4 = false; 
		   AppModel.f5 = false; 
		   AppModel.f6 = false; 
		   AppModel.f7 = false; 
		   AppModel.f8 = false; 
		   AppModel.f9 = false; 
		   AppModel.f10 = false;
		   AppModel.f11 = false;
		   AppModel.f12 = false;
	}


	/**
	 * Setto le farfalle che sono state scelte a TRUE 
	 */
	private void setAppModel(int i) { 
    	// Index i is a slot position from setFarfalle; values outside 0 to 11 fall to the default
    	// and change nothing.
    	switch (i) {
		case 0: 
			AppModel.f1 = true;
			break; 
		case 1: 
			AppModel.f2 = true;
			break; 
		case 2: 
			AppModel.f3 = true;
			break; 
		case 3: 
			AppModel.f4 = true;
			break; 
		case 4: 
			AppModel.f5 = true;
			break; 
		case 5: 
			AppModel.f6 = true;
			break; 
		case 6: 
			AppModel.f7 = true;
			break; 
		case 7: 
			AppModel.f8 = true;
			break; 
		case 8: 
			AppModel.f9 = true;
			break; 
		case 9: 
			AppModel.f10 = true;
			break;
		case 10: 
			AppModel.f11 = true;
			break;
		case 11: 
			AppModel.f12 = true;
			break;
		default: 
			break;
		} 
    }
	
	
	
}
