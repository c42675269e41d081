/*
 * Shows one seed, the one held in ApplicationActivity.selectedSemence, with its image, fields,
 * optional audio track and an order form. onCreate builds the toolbar and binds views. onResume
 * fills them, sets audioUrl from the first audio entry and, when online, fetches that track if the
 * saved audio list lacks its id. The play button prefers the saved copy and otherwise downloads
 * and streams from audioUrl. The flag playing, read by onPause, onResume and onDestroy, keeps the
 * inherited mPlayer in step with the icon. The order form fills the str_* fields, sends an SMS
 * and, when online, posts the same order through OrderThread.
 */
package net.elnelix.evarietes.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import dev.yvessoro_toolkit.Utility.Utilities;

import java.util.List;

import net.elnelix.evarietes.R;
import net.elnelix.evarietes.business.core.ApplicationActivity;
import net.elnelix.evarietes.business.core.Proxy;
import net.elnelix.evarietes.data.DBClassAudio;
import net.elnelix.evarietes.data.ResponseMessage;
import net.elnelix.evarietes.data.Semence;
import net.elnelix.evarietes.glideModule.GlideApp;
import net.elnelix.evarietes.views.custom.CustomEditText;
import net.elnelix.evarietes.views.custom.CustomTextViewRegular;

public class SemenceDetailsActivity extends ApplicationActivity implements MediaPlayer.OnPreparedListener{

    //Views
    CustomTextViewRegular toolbarTitle;

    ImageView icon;
    ImageView productImg;

    CustomTextViewRegular code;
    CustomTextViewRegular nom_semence;
    CustomTextViewRegular type_variete;
    CustomTextViewRegular annee;
    CustomTextViewRegular nom_scientifique;
    CustomTextViewRegular groupe;
    CustomTextViewRegular origin_geo;
    CustomTextViewRegular origin_genetic;
    CustomTextViewRegular annee_creation;
    CustomTextViewRegular eco;
    CustomTextViewRegular obtenteur;
    CustomTextViewRegular en_charge;
    CustomTextViewRegular charac_agro;
    CustomTextViewRegular charac_techno;
    CustomTextViewRegular rendement_grain;
    CustomTextViewRegular valorisation;
    CustomTextViewRegular strengh;
    CustomTextViewRegular weakness;
    LinearLayout btnPlayAudio;
    LinearLayout btnOrder;
    LinearLayout content_semence;

    //Variables part
    String audioUrl = null;
    /**
     * True while the track counts as playing. The play button, onPrepared and the lifecycle
     * methods use it to choose between starting and stopping, and to pick the icon.
     */
    boolean playing = false;
    String filename;

    CustomEditText nom;
    CustomEditText telephone;
    CustomEditText quantite;

    /**
     * Form values copied when "Envoyer" is pressed. OrderThread reads them later from its
     * background thread.
     */
    String str_nom;
    String str_qte;
    String str_telephone;

    /**
     * Set once the first audio's id is found in the saved list. Nothing here sets it back to
     * false, so after one match later resumes never start a download.
     */
    boolean downloaded = false;

    ResponseMessage responseMessage;
    Proxy proxy;


    //Lifecycle override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_semence_details);

        changeStatusBarColor(getResources().getColor(R.color.colorPrimary));

        initializeToolbar();
        initializeComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A track that onPause paused plays on.
        if(playing && mPlayer != null){
            mPlayer.start();
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stop_read));
        }
        // Details are filled in onResume, after onCreate has bound every view. This also sets
        // audioUrl before the play button can be tapped.
        if(productType.equalsIgnoreCase(TYPE_SEMENCE)){
            fillDetailsSemence(ApplicationActivity.selectedSemence);

            if(ApplicationActivity.selectedSemence.getAudio() != null){
                if(ApplicationActivity.selectedSemence.getAudio().size() > 0){

                    List<DBClassAudio> audios = getSavedAudioDataList();  //We obtain all audios downloaded

                    if(audios != null && audios.size() > 0){
                        for(int i=0; i<audios.size(); i++){
                            // Only the seed's first audio entry is checked, with ids compared
                            // case-insensitively.
                            if(audios.get(i).getIdAudio().equalsIgnoreCase(ApplicationActivity.selectedSemence.getAudio().get(0).getIdAudio())){
                                downloaded = true;
                                break;
                            }
                        }
                    }

                    // With no saved copy and no connection nothing is fetched. A later resume
                    // tries again, because downloaded is still false.
                    if(!downloaded){
                        if(Utilities.isOnline(this)){
                            downloadAudio(ApplicationActivity.selectedSemence.getAudio().get(0));
                        }
                    }
                }
            }
        }
    }

    private void initializeToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){   // if ActionBar (Ajoute et prend en compte le bouton back dans l'ActionBar)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbarTitle = findViewById(R.id.toolbar_title);

        // The toolbar title and filename both come from the seed's name. selectedSemence must
        // already be set when the activity starts, or this line cannot read it.
        if (productType.equalsIgnoreCase(TYPE_SEMENCE)){
            toolbarTitle.setText(selectedSemence.getNom());
            filename = selectedSemence.getNom();
        }
    }

    void initializeComponents(){

        productImg = findViewById(R.id.img_item);

        code = findViewById(R.id.txt_code);
        nom_semence = findViewById(R.id.txt_nom);
        type_variete = findViewById(R.id.txt_type);
        annee = findViewById(R.id.txt_annee);
        nom_scientifique = findViewById(R.id.txt_nom_scientifique);
        groupe = findViewById(R.id.txt_groupe);
        origin_geo = findViewById(R.id.txt_origin_geo);
        origin_genetic = findViewById(R.id.txt_origin_genetic);
        annee_creation = findViewById(R.id.txt_annee_creation);
        eco = findViewById(R.id.txt_eco);
        obtenteur = findViewById(R.id.txt_obtenteur);
        en_charge = findViewById(R.id.txt_en_charge);
        charac_agro = findViewById(R.id.txt_charac_agro);
        charac_techno = findViewById(R.id.txt_charac_techno);
        rendement_grain = findViewById(R.id.txt_rendement_grain);
        valorisation = findViewById(R.id.txt_valorisation);
        strengh = findViewById(R.id.txt_strengh);
        weakness = findViewById(R.id.txt_weakness);

        icon = findViewById(R.id.play_icon);

        // The seed-specific block is hidden until the product type is known to be a seed.
        if (productType.equalsIgnoreCase(TYPE_SEMENCE)){
            content_semence = findViewById(R.id.content_semence);
            content_semence.setVisibility(View.VISIBLE);
        }

        btnOrder = findViewById(R.id.Btn_order);
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderDialog(SemenceDetailsActivity.this, "Commande", "Vous êtes sur le point de passer une commande pour la semence " + selectedSemence.getNom() + ".\nVeuillez remplir le formulaire ci-dessous");
            }
        });

        btnPlayAudio = findViewById(R.id.Btn_read);
        btnPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!playing){
                    // Looks up saved copies by the first audio's id. A non-empty result plays the
                    // stored file path instead of the network.
                    List<DBClassAudio> audios = getAudioFromDB(ApplicationActivity.selectedSemence.getAudio().get(0).getIdAudio());

                    if(audios.size() > 0){
                        playAudioLocally(audios.get(0).getDataPath());

                        // The icon changes only if the player already reports playing right after
                        // the call. Otherwise playing stays false.
                        if(mPlayer.isPlaying()){
                            playing = true;
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stop_read));
                        }
                    }else {
                        // Offline with no saved copy, a tap does nothing. Online, the track is
                        // downloaded for next time while the same URL is streamed now.
                        if(Utilities.isOnline(SemenceDetailsActivity.this)){
                            downloadAudio(ApplicationActivity.selectedSemence.getAudio().get(0));
                            playAudioFromURL(audioUrl);

                            // A stream may still be preparing at this point. onPrepared is the
                            // other place that sets playing and the stop icon once playback really
                            // starts.
                            if(mPlayer.isPlaying()){
                                playing = true;
                                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stop_read));
                            }
                        }
                    }

                }else {
                    // Stopping releases the player, also once its track has ended, so the next tap
                    // plays again.
                    if(mPlayer != null){
                        mPlayer.release();
                        playing = false;
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_read));
                    }
                }
            }
        });
    }


    //Override Section
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's back arrow acts like the system back key. The menu's main entry starts
            // a call through the inherited launchCall.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_main:
                launchCall();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopped and reset only when flagged as playing. A player already released by the stop
        // tap is not touched again.
        if(playing && mPlayer != null){
            mPlayer.stop();
            mPlayer.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the icon switches to play. playing is left true, and that is what onResume checks
        // to restart the track.
        if(playing && mPlayer != null){
            mPlayer.pause();
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_read));
        }
    }


    //Class Methods
    void fillDetailsSemence(Semence semence){
        // Placeholder and error images are the same grey shape, so a failed load looks like one
        // still in progress.
        GlideApp
                .with(this)
                .load(semence.getImage_url())
                .apply(RequestOptions.circleCropTransform())
                .centerCrop()
                .placeholder(R.drawable.background_shape_grey)
                .error(R.drawable.background_shape_grey)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        Log.e("TAG", "Error loading image", e);
                        // Returning false in both callbacks lets Glide carry on as usual, placing
                        // the error drawable or the loaded image itself. The listener only adds a
                        // log line.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(productImg);


        code.setText(semence.getCode());
        nom_semence.setText(semence.getNom());
        type_variete.setText(semence.getType_variete());
        annee.setText(semence.getAnnee());
        nom_scientifique.setText(semence.getNom_scientifique());
        groupe.setText(semence.getGroupe());
        origin_geo.setText(semence.getOrigin_geo());
        origin_genetic.setText(semence.getOrigin_genetic());
        annee_creation.setText(semence.getAnnee_creation());
        eco.setText(semence.getEco());
        obtenteur.setText(semence.getObtenteur());
        en_charge.setText(semence.getEncharge());
        charac_agro.setText(semence.getCharac_agro());
        charac_techno.setText(semence.getCharac_techno());
        rendement_grain.setText(semence.getRendement_grain());
        valorisation.setText(semence.getValorisation());
        strengh.setText(semence.getStrengh());
        weakness.setText(semence.getWeakness());

        // With no audio entries the play button is hidden, so its click handler never reads
        // getAudio().get(0) on an empty list.
        if(semence.getAudio() != null && semence.getAudio().size() > 0){
            audioUrl = semence.getAudio().get(0).getUrl();
        }else{
            btnPlayAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playing = true;
        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_stop_read));
        mp.start();
    }

    void showOrderDialog(Context mContext, String Title, String Message){

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = getLayoutInflater();
        View vi = inflater.inflate(R.layout.form_order, null);
        builder.setView(vi);

        // The form views are kept in fields so that the positive button's listener, which runs
        // later, can read what was typed.
        nom = vi.findViewById(R.id.name);
        telephone = vi.findViewById(R.id.telephone);
        quantite = vi.findViewById(R.id.quantity);

        builder.setTitle(Title);
        builder.setMessage(Message);
        builder.setCancelable(false);

        builder.setPositiveButton("Envoyer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                str_nom = nom.getText().toString();
                str_telephone = telephone.getText().toString();
                str_qte = quantite.getText().toString();

                // Fills the inherited message used by sendSMSMessage. For example, name N, contact
                // 0701 and quantity 50 give "Commande e-variete de <seed> par N, contact 0701,
                // quantité 50 kg". Empty fields are sent as empty text.
                message = "Commande e-variete de " + ApplicationActivity.selectedSemence.getNom() + " par " + str_nom + ", contact " + str_telephone + ", quantité " + str_qte + " kg";

                // The SMS is attempted whatever the connection state. Only the server order below
                // requires being online.
                sendSMSMessage();

                if(Utilities.isOnline(SemenceDetailsActivity.this)){
                    new OrderThread().execute();
                }
            }
        });

        // Leaving the listener empty means pressing "Annuler" just closes the dialog. Nothing is
        // sent and the str_* fields are not updated.
        builder.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    class OrderThread extends AsyncTask<String, String, String> {

        /**
         * No progress dialog is shown, so the order form closes at once and the result dialog
         * appears when the reply arrives.
         */
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                proxy = new Proxy();
                // Cleared first so that a swallowed exception leaves null, which onPostExecute
                // reports as the generic error.
                responseMessage = null;

                responseMessage = proxy.Order(str_nom, str_telephone, ApplicationActivity.selectedSemence.getNom(), str_qte);
            }
            catch (Exception e){}
            return null;
        }

        protected void onPostExecute(String result) {
            SemenceDetailsActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    // No reply shows a generic error, a reply with its error flag set shows the
                    // server's message under "Erreur", and any other reply shows its message under
                    // "Informations". The screen stays open in every case.
                    if(responseMessage != null){
                        if(!responseMessage.getError()){
                            Utilities.Dialog(SemenceDetailsActivity.this, "Informations", responseMessage.getMessage(), "OK", R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                        }else{
                            Utilities.Dialog(SemenceDetailsActivity.this, "Erreur", responseMessage.getMessage(), "OK", R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                        }

                    }else{
                        Utilities.Dialog(SemenceDetailsActivity.this, "Erreur", "Une erreur s'est produite", "OK", R.mipmap.ic_launcher, null, getResources().getColor(R.color.colorPrimary));
                    }
                }
            });
        }
    }

}
