/*
 * Mutable record for one point of interest: an int id, text details, coordinates kept as strings,
 * a rating, media URLs and an optional Bitmap. Instances are built either empty or with every text
 * field at once, then changed through getter and setter pairs whose names differ from the fields
 * they touch (getNome reads name, getCitta reads city).
 */
package com.zenbetra.augmented_reality.data;

import android.graphics.Bitmap;

public class StructurePoi {

    /**
     * The fields have package access, so classes in this package can read or write them without
     * going through the setters.
     */
    String city;
    String description;
    String email;
    int id;
    String address;
    /**
     * Coordinates are stored as text, so any numeric use needs parsing by the caller; the default
     * constructor leaves them empty.
     */
    String latitude;
    String longitude;
    String nickname;
    String name;
    String telephone;
    String urlImage;
    String urlVideo;
    /**
     * Neither constructor takes it; it is filled later through setUserImage, for example from
     * CookerListSingleton.setCookerImage.
     */
    Bitmap userImage;
    /**
     * Boxed, so it holds null when null is passed to the full constructor or setValutazione, and
     * unboxing such a value throws.
     */
    Double rating;

    /**
     * Sets every String to "" and rating to 0.0, so on a fresh instance the String getters and
     * getValutazione never return null; id keeps its default 0 and userImage stays null.
     */
    public StructurePoi() {
        name = "";
        description = "";
        latitude = "";
        longitude = "";
        nickname = "";
        telephone = "";
        email = "";
        address = "";
        city = "";
        rating = 0.0;
        urlVideo = "";
        urlImage = "";
        userImage=null;
    }

    /**
     * Arguments are stored unchecked, so null strings or a null rating pass straight through;
     * userImage is left null.
     */
    public StructurePoi(int identifier, String nome, String descrizione,
                        String latitudine, String longitudine, String nickname,
                        String telefono, String email, String indirizzo,
                        String citta, Double valutazione, String urlVideo,
                        String urlImmagine) {
        this.city = citta;
        this.description = descrizione;
        this.email = email;
        this.id = identifier;
        this.address = indirizzo;
        this.latitude = latitudine;
        this.longitude = longitudine;
        this.nickname = nickname;
        this.name = nome;
        this.telephone = telefono;
        this.rating = valutazione;
        this.urlVideo = urlVideo;
        this.urlImage = urlImmagine;
    }

    public String getCitta() {
        return city;
    }

    public String getDescrizione() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    /**
     * CookerListSingleton.getCooker matches records on this value.
     */
    public int getID() {
        return id;
    }

    public String getIndirizzo() {
        return address;
    }

    public String getLatitudine() {
        return latitude;
    }

    public String getLongitudine() {
        return longitude;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNome() {
        return name;
    }

    public String getTelefono() {
        return telephone;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public Bitmap getUserImage() {
        return userImage;
    }

    public Double getValutazione() {
        return rating;
    }

    public void setCitta(String city) {
        this.city = city;
    }

    public void setDescrizione(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setIndirizzo(String address) {
        this.address = address;
    }

    public void setLatitudine(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitudine(String longitude) {
        this.longitude = longitude;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNome(String name) {
        this.name = name;
    }

    public void setTelefono(String telephone) {
        this.telephone = telephone;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    public void setUserImage(Bitmap userImage) {
        this.userImage = userImage;
    }

    public void setValutazione(Double rating) {
        this.rating = rating;
    }


}
