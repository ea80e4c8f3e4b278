/*
 * Holds one piece of user feedback on a POI: its id, the POI id and name, the text, a float
 * rating, an optional photo and a date string. Getters and setters read and write the
 * package-private fields directly, with no validation.
 */
package com.dev.informamuse.smartheritages.data;

import android.graphics.Bitmap;

public class StructureFeedback {


    int feedbackId;
    int idPoi;
    String nomePoi;
    String data;
    String feedback;
    /**
     * Keeps a decoded Bitmap in memory for as long as this object is referenced.
     */
    Bitmap foto;
    /**
     * Stored as given; no range is checked here.
     */
    float valutazione;

    /**
     * The parameter order is not the field order: after the name come feedback text, rating, photo
     * and then date, so callers must pass the date last.
     */
    public StructureFeedback(int id, int idPoi, String nomePoi, String feedback, float valutazione, Bitmap foto, String data) {
        feedbackId=id;
        this.idPoi=idPoi;
        this.nomePoi=nomePoi;
        this.data =data;
        this.feedback=feedback;
        this.foto=foto;
        this.valutazione=valutazione;
    }

    public String getData() {
        return data;
    }

    public String getFeedback() {
        return feedback;
    }

    public Bitmap getFoto() {
        return foto;
    }

    public int getIdPoi() {
        return idPoi;
    }

    public String getNomePoi() {
        return nomePoi;

    }

    public float getValutazione() {
        return valutazione;
    }

    public int get_id() {
        return feedbackId;
    }

    public void setData(String d) {
        this.data = d;
    }

    public void setFeedback(String f) {
        this.feedback = f;
    }

    public void setFoto(Bitmap f) {
        this.foto = f;
    }

    public void setIdPoi(int idPoi) {
        this.idPoi = idPoi;
    }

    public void setNomePoi(String n) {
        this.nomePoi = n;
    }

    public void setValutazione(float valutazione) {
        this.valutazione = valutazione;
    }

    public void set_id(int id) {
        this.feedbackId = id;
    }



}
