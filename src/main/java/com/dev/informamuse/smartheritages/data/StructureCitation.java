/*
 * Holds one citation in memory: its id, title, description, latitude and longitude as strings, and
 * the id of the POI it belongs to. The fields are package-private, so classes in the same package
 * can read them directly as well as through the getters.
 */
package com.dev.informamuse.smartheritages.data;

public class StructureCitation {
    int idCitation;
    String titolo;
    String descrizione;
    String latitude;
    String longitudine;
    int idPoi;

    public StructureCitation() {
    }

    /**
     * Arguments map one-to-one, in order, onto the fields and onto the columns of CitazioniEntry.
     */
    public StructureCitation(int idCitation, String titolo, String descrizione, String latitude, String longitudine, int idPoi) {
        super();
        this.idCitation=idCitation;
        this.titolo = titolo;
        this.descrizione = descrizione;
        // Coordinates are kept as the original text and never parsed into numbers here.
        this.latitude = latitude;
        this.longitudine = longitudine;
        this.idPoi = idPoi;



    }

    public String getDescrizione() {
        return descrizione;
    }

    public int getId_citation() { return idCitation; }

    public int getId_poi() {
        return idPoi;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitudine() {
        return longitudine;
    }

    public String getTitolo() {return titolo;}

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setId_citation(int id) {
        this.idCitation = id;
    }

    public void setId_poi(int idPoi) {
        this.idPoi = idPoi;
    }

    public void setLatitude(String poi_lat) {
        this.latitude = poi_lat;
    }

    public void setLongitudine(String longitude) {
        this.longitudine = longitude;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }

}
