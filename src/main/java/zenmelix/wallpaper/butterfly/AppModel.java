/*
 * Holds the butterfly settings as static state, which AlertButterflyDialog writes into. initilize
 * loads the count and the twelve f flags from SharedPreferences, resizes idTypeButterfly and calls
 * setIdButterfly. setIdButterfly copies the flags into idBooleanTypeButterfly, switches on extra
 * butterflies when too few are enabled, and fills idTypeButterfly with a pair of drawable ids for
 * each butterfly in use. getIdSinistro and getIdDestro supply the two drawables of each pair.
 */
package zenmelix.wallpaper.butterfly;

public class AppModel {
 
	/**
	 * Number of butterflies to show; initilize replaces it with the stored preference.
	 */
	protected static int NUMBER_BUTTERFLY = 5;
	protected static int NUMBER_BUTTERFLY_CHOICE = 12;
	protected static String butterflyType ;
	/**
	 * Written by AlertButterflyDialog: 100 after close and 111 after a saved selection; it starts
	 * at 0.
	 */
	protected static int buttonOk = 0;
	/**
	 * Enabled state of each butterfly, f1 for index 0 through f12 for index 11.
	 */
	protected static boolean f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12;
	protected static boolean finito = true; 

	/**
	 * Two drawable ids per butterfly, the _0 image at an even index and the _1 image after it.
	 * Sized here from the initial count of 5, giving 10 slots, and reallocated by initilize.
	 */
	protected static int[] idTypeButterfly = new int[NUMBER_BUTTERFLY*2];
	protected static int[] idButterfly = new int[NUMBER_BUTTERFLY];
	/**
	 * Working copy of f1 to f12 by index 0 to 11, which setIdButterfly may switch on to reach the
	 * required count.
	 */
	protected static boolean[] idBooleanTypeButterfly = new boolean[NUMBER_BUTTERFLY_CHOICE];
	
	 
	/**
	 * @param prefs Inizializza il modello settando i valori impostati
	 */
	public static void initilize (android.content.SharedPreferences prefs) {
		// The preference is stored as a string; Integer.valueOf throws NumberFormatException if it
		// is not a decimal integer.
		String numero = prefs.getString("num_list_preference", "5");
		NUMBER_BUTTERFLY = Integer.valueOf(numero);
		// Resized before setIdButterfly fills it, because that method writes NUMBER_BUTTERFLY
		// pairs.
		idTypeButterfly = new int[NUMBER_BUTTERFLY*2];
		
		// Every butterfly defaults to enabled when no preference is stored.
		f1 = prefs.getBoolean("f1", true);
		f2 = prefs.getBoolean("f2", true);
		f3 = prefs.getBoolean("f3", true);
		f4 = prefs.getBoolean("f4", true); 
		f5 = prefs.getBoolean("f5", true);
		f6 = prefs.getBoolean("f6", true);
		f7 = prefs.getBoolean("f7", true);
		f8 = prefs.getBoolean("f8", true);
		f9 = prefs.getBoolean("f9", true);
		f10 = prefs.getBoolean("f10", true);
		f11 = prefs.getBoolean("f11", true);
		f12 = prefs.getBoolean("f12", true);
		
		setIdButterfly();
	}

	/**
	 * Carico le immagini delle farfalle attivate
	 */
	public static void setIdButterfly() { 
		
		idBooleanTypeButterfly[0] = f1;
		idBooleanTypeButterfly[1] = f2;
		idBooleanTypeButterfly[2] = f3;
		idBooleanTypeButterfly[3] = f4;
		idBooleanTypeButterfly[4] = f5;
		idBooleanTypeButterfly[5] = f6;
		idBooleanTypeButterfly[6] = f7;
		idBooleanTypeButterfly[7] = f8;
		idBooleanTypeButterfly[8] = f9;
		idBooleanTypeButterfly[9] = f10;
		idBooleanTypeButterfly[10] = f11;
		idBooleanTypeButterfly[11] = f12;
		
		// ********  CONTROLLO CHE IL NUMERO DELLE FARFALLE SIA SUFFICIENTE
    	// se sono inferiori aggiungo quelle mancanti...
		// noto se ci sono farfalle attivate
		int contaTrue = 0;
		for(int i=0; i<idBooleanTypeButterfly.length; i++) {
			if(idBooleanTypeButterfly[i]) {
				android.util.Log.d("BUTTERFLY", ">>>  CARICO FARFALLA idBooleanTypeButterfly[i] TRUE ==== " + i);
				contaTrue++;
			}
		}
		android.util.Log.d("BUTTERFLY", ">>>  CARICO FARFALLA contaTrue ==== " + contaTrue);
		// Too few are enabled, so switch on the lowest-indexed disabled ones until the count is
		// met. With a count of 5 and only indices 2 and 6 enabled, indices 0, 1 and 3 are added.
		// The f fields themselves stay unchanged.
		if(contaTrue < NUMBER_BUTTERFLY) {
			for(int i=0; i < idBooleanTypeButterfly.length; i++) {
				if(contaTrue >= NUMBER_BUTTERFLY) {
					break;
				} 
				if(!idBooleanTypeButterfly[i]) {
					idBooleanTypeButterfly[i] = true;
					contaTrue++;	
				}
			}
		} 

		// CREO L'ARRAY DELLE FARFALLE DA PASSARE AL SERVIZIO
		idTypeButterfly[0] = getIdSinistro(0);
		idTypeButterfly[1] = getIdDestro(0); 
		
		if(AppModel.NUMBER_BUTTERFLY > 1 ) {
			idTypeButterfly[2] = getIdSinistro(1);
			idTypeButterfly[3] = getIdDestro(1);
		} 
		if(AppModel.NUMBER_BUTTERFLY > 2 ) {
			idTypeButterfly[4] = getIdSinistro(2);
			idTypeButterfly[5] = getIdDestro(2);
		} 
		if(AppModel.NUMBER_BUTTERFLY > 3 ) {
			idTypeButterfly[6] = getIdSinistro(3);
			idTypeButterfly[7] = getIdDestro(3);
		} 
		if(AppModel.NUMBER_BUTTERFLY > 4 ) {
			idTypeButterfly[8] = getIdSinistro(4);
			idTypeButterfly[9] = getIdDestro(4);
		} 
		
		// ora ho un array pieno di false e/o true 
		int j = 0;
	 
		for(int i=0; i<NUMBER_BUTTERFLY_CHOICE; i++) {
			// Walks the flags in index order and stops once NUMBER_BUTTERFLY pairs are written, so
			// with all twelve enabled and a count of 5 only butterflies 0 to 4 are used.
			if(idBooleanTypeButterfly[i] && j < NUMBER_BUTTERFLY * 2) {
				android.util.Log.d("BUTTERFLY", ">>>  CARICO FARFALLA NUMERO ==== " + i);
				  idTypeButterfly[j] = getIdSinistro(i);
				  idTypeButterfly[j + 1] = getIdDestro(i);
				  j = j+2;
			}
		} 
	}

	/**
	 * Returns the _0 drawable id for butterfly index 0 to 11, or 0 for any other index.
	 */
	private static int getIdSinistro(int i) {
		int ris = 0;
		switch (i) {
		case 0:
			ris = R.drawable.f1_0;
			break; 
		case 1:
			ris = R.drawable.f2_0;
			break;
		case 2:
			ris = R.drawable.f3_0;
			break;
		case 3:
			ris = R.drawable.f4_0;
			break;
		case 4:
			ris = R.drawable.f5_0;
			break;
		case 5:
			ris = R.drawable.f6_0;
			break;
		case 6:
			ris = R.drawable.f7_0;
			break;
		case 7:
			ris = R.drawable.f8_0;
			break;
		case 8:
			ris = R.drawable.f9_0;
			break;
		case 9:
			ris = R.drawable.f10_0;
			break;
		case 10:
			ris = R.drawable.f11_0;
			break;
		case 11:
			ris = R.drawable.f12_0;
			break;
		default:
			break;
		} 
		return ris;
	}

	/**
	 * Returns the _1 drawable id, the partner of getIdSinistro for the same index, or 0 outside 0
	 * to 11.
	 */
	private static int getIdDestro(int i) {
		int ris = 0;
		switch (i) {
		case 0:
			ris = R.drawable.f1_1;
			break; 
		case 1:
			ris = R.drawable.f2_1;
			break;
		case 2:
			ris = R.drawable.f3_1;
			break;
		case 3:
			ris = R.drawable.f4_1;
			break;
		case 4:
			ris = R.drawable.f5_1;
			break;
		case 5:
			ris = R.drawable.f6_1;
			break;
		case 6:
			ris = R.drawable.f7_1;
			break;
		case 7:
			ris = R.drawable.f8_1;
			break;
		case 8:
			ris = R.drawable.f9_1;
			break;
		case 9:
			ris = R.drawable.f10_1;
			break;
		case 10:
			ris = R.drawable.f11_1;
			break;
		case 11:
			ris = R.drawable.f12_1;
			break;
		default:
			break;
		} 
		return ris;
	}
}
