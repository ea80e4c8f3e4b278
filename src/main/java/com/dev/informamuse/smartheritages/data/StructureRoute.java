/*
 * Plain data holder for one route: name, description, time, the path of its tail image, a map
 * image reference, and the tail image Bitmap, which stays null until setTail_image fills it, as
 * AppConstant.myDecodeStream does for a ViewHolderRoute.
 */
package com.dev.informamuse.smartheritages.data;

import android.graphics.Bitmap;

public class StructureRoute {
	int id;
	String nomeRoute;
	String descrizioneRoute;
	String timeRoute;
	/**
	 * Path of the tail image; the decoded picture is kept separately in tailImage.
	 */
	String urlTailImage;
	String mapImage;
	Bitmap tailImage;
	
	
	/**
	 * Leaves id 0 and every other field null.
	 */
	public StructureRoute(){
		super();
	}
	
	public StructureRoute(int id, String nomeRoute,
			String descrizioneRoute, String timeRoute, String urlTailImage, String mapImage) {
		super();
		this.id = id;
		this.nomeRoute = nomeRoute;
		this.descrizioneRoute = descrizioneRoute;
		this.timeRoute = timeRoute;
		this.urlTailImage = urlTailImage;
		this.mapImage = mapImage;
		this.tailImage = null;
	}
	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Getters~~~~~~~~~~~~~~~~~~~~~~~~*/
	
	public String getDescrizione_route() {
		return descrizioneRoute;
	}
	public int getId_route() {
		return id;
	}
	
	public String getMap_image(){
		return mapImage;
	}
	
	public String getNome_route() {
		return nomeRoute;
	}
	/**
	 * Unlike StructurePoi.getTail_image, this returns the decoded Bitmap, not a path; the path
	 * comes from getUrl_tail_image.
	 */
	public Bitmap getTail_image() {
		return tailImage;
	}
	public String getTime_route() {
		return timeRoute;
	}
	public String getUrl_tail_image(){
		return urlTailImage;
	}

	/*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Setters~~~~~~~~~~~~~~~~~~~~~~*/
	
	public void setDescrizione_route(String descrizione_route) {
		this.descrizioneRoute = descrizione_route;
	}
	
	public void setId_route(int id) {
		this.id = id;
	}
	
	public void setMap_image(String map_image){
		this.mapImage = map_image;
	}
	
	public void setNome_route(String nome_route) {
		this.nomeRoute = nome_route;
	}
	
	public void setTail_image(Bitmap tail_image) {
		this.tailImage = tail_image;
	}

	public void setTime_route(String time_route) {
		this.timeRoute = time_route;
	}
	public void setUrl_tail_image(String url_tail_image) {
		this.urlTailImage = url_tail_image;
	}
	
}
