/*
 * Plain data holder for one point of interest: text fields, contact details, media paths,
 * coordinates kept as strings, and a Bitmap that starts null and is filled later, as
 * AppConstant.myDecodeStream does after downloading the image named by a ViewHolderPoi. Values
 * enter through a constructor or setters and leave through getters, and nothing is parsed or
 * checked here.
 */
package com.dev.informamuse.smartheritages.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * An instance is also an ArrayList of StructurePoi and inherits every list method, but nothing in
 * this code adds entries to it or reads them, so the POI data lives only in the fields below.
 */
public class StructurePoi extends ArrayList<StructurePoi>{
	
	/**
	 * Stays 0 when the constructor without an id is used, until setID is called.
	 */
	int id;
	String sito;
	String sottotitolo;
	String descrizione;
	String nonPerdere;
	String aneddoti;
	String storytelling;
	String indirizzo;
	String telefono;
	String url;
	String url360;
	/**
	 * Kept as text, not a boolean, so whoever reads it decides how to interpret the value.
	 */
	String isUnesco;
	String tailImage;
	String audio;
	/**
	 * Both coordinates are strings and are never parsed here, so a malformed value only shows up
	 * where it gets converted.
	 */
	String latitudine;
	String longitudine;
	String tempoDiVisita;
	/**
	 * Null until setImage stores a decoded picture, so readers of getImage must handle the missing
	 * image case.
	 */
	Bitmap image = null;
	
		
	/**
	 * Leaves every field at its default: id 0, and every reference, the image included, null.
	 */
	public StructurePoi(){
		super();
		
	}
	
	/**
	 * The image is not a parameter, so it always starts null.
	 */
	public StructurePoi(int id, String sito, String sottotitolo,
			String descrizione, String nonPerdere, String aneddoti,
			String storytelling, String indirizzo, String telefono,
			String url, String url360, String isUnesco, 
			String tailImage, String audio,
			String latitudine, String longitudine, String tempoDiVisita) {
		super();
		this.id = id;
		this.sito = sito;
		this.sottotitolo = sottotitolo;
		this.descrizione = descrizione;
		this.nonPerdere = nonPerdere;
		this.aneddoti = aneddoti;
		this.storytelling = storytelling;
		this.indirizzo = indirizzo;
		this.telefono = telefono;
		this.url = url;
		this.url360 = url360;
		this.isUnesco = isUnesco;
		this.tailImage = tailImage;
		this.audio = audio;
		this.latitudine = latitudine;
		this.longitudine = longitudine;
		this.tempoDiVisita = tempoDiVisita;
		this.image = null;
	}
	
	/**
	 * Same as the full constructor but without an id, which therefore stays 0; the image stays
	 * null through the field initializer.
	 */
	public StructurePoi(String sito, String sottotitolo,
			String descrizione, String nonPerdere, String aneddoti,
			String storytelling, String indirizzo, String telefono,
			String url, String url360, String isUnesco, 
			String tailImage, String audio,
			String latitudine, String longitudine, String tempoDiVisita) {
		super();
		this.sito = sito;
		this.sottotitolo = sottotitolo;
		this.descrizione = descrizione;
		this.nonPerdere = nonPerdere;
		this.aneddoti = aneddoti;
		this.storytelling = storytelling;
		this.indirizzo = indirizzo;
		this.telefono = telefono;
		this.url = url;
		this.url360 = url360;
		this.isUnesco = isUnesco;
		this.tailImage = tailImage;
		this.audio = audio;
		this.latitudine = latitudine;
		this.longitudine = longitudine;
		this.tempoDiVisita = tempoDiVisita;
	}
	
	/*-------------------------------------Getters-----------------------------------*/
	public String getAneddoti() {
		return aneddoti;
	}
	
	public String getAudio() {
		return audio;
	}
	public String getDescrizione() {
		return descrizione;
	}
	public int getID() {
		return id;
	}
	public Bitmap getImage(){
		return image;
	}
	public String getIndirizzo() {
		return indirizzo;
	}
	/**
	 * Getter and setter names use underscores (is_unesco, non_perdere, tail_image,
	 * tempo_di_visita, url_360) while the fields are camel case; each pair reads or writes the
	 * field of matching meaning, here isUnesco.
	 */
	public String getIs_unesco() {
		return isUnesco;
	}
	public String getLatitudine() {
		return latitudine;
	}

	public String getLongitudine() {
		return longitudine;
	}

	public String getNon_perdere() {
		return nonPerdere;
	}

	public String getSito() {
		return sito;
	}

	public String getSottotitolo() {
		return sottotitolo;
	}
	
	public String getStorytelling() {
		return storytelling;
	}

	/**
	 * Returns the tail image path string, not the decoded picture, which comes from getImage.
	 */
	public String getTail_image() {
		return tailImage;
	}
	public String getTelefono() {
		return telefono;
	}

	public String getTempo_di_visita() {
		return tempoDiVisita;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_360() {
		return url360;
	}
	
	/*---------------------------------Setters----------------------------------*/
	public void setAneddoti(String aneddoti) {
		this.aneddoti = aneddoti;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}
	

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}


	public void setID(int id) {
		this.id = id;
	}
	
	/**
	 * AppConstant.myDecodeStream calls this with its decoded result, which may be null when the
	 * downloaded data could not be decoded.
	 */
	public void setImage(Bitmap image){
		this.image = image;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public void setIs_unesco(String is_unesco) {
		this.isUnesco = is_unesco;
	}

	public void setLatitudine(String latitudine) {
		this.latitudine = latitudine;
	}

	public void setLongitudine(String longitudine) {
		this.longitudine = longitudine;
	}
	
	public void setNon_perdere(String non_perdere) {
		this.nonPerdere = non_perdere;
	}

	public void setSito(String sito) {
		this.sito = sito;
	}

	public void setSottotitolo(String sottotitolo) {
		this.sottotitolo = sottotitolo;
	}

	public void setStorytelling(String storytelling) {
		this.storytelling = storytelling;
	}

	public void setTail_image(String tail_image) {
		this.tailImage = tail_image;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public void setTempo_di_visita(String tempo_di_visita) {
		this.tempoDiVisita = tempo_di_visita;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrl_360(String url_360) {
		this.url360 = url_360;
	}
}
