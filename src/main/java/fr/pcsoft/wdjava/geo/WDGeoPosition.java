package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Date;

/**
 * Position géographique : latitude, longitude, altitude et date de la mesure.
 */
public class WDGeoPosition extends WDObjet {
   private Double latitude = null;
   private Double longitude = null;
   private Double altitude = 0.0D;
   private Date date = new Date();

   public Double getLatitude() {
      return this.latitude;
   }

   public void setLatitude(double latitude) {
      this.latitude = latitude;
   }

   public Double getLongitude() {
      return this.longitude;
   }

   public void setLongitude(double longitude) {
      this.longitude = longitude;
   }

   public Double getAltitude() {
      return this.altitude;
   }

   public void setAltitude(double altitude) {
      this.altitude = altitude;
   }

   public Date getDate() {
      return this.date;
   }

   /**
    * @param millisecondes date en millisecondes depuis le 01/01/1970
    */
   public void setDate(String millisecondes) {
      this.date = new Date(Long.parseLong(millisecondes.trim()));
   }

   /**
    * Vrai si la latitude et la longitude sont renseignées et dans leurs bornes.
    */
   public boolean isValid() {
      return this.latitude != null && this.longitude != null && Math.abs(this.latitude) <= 90 && Math.abs(this.longitude) <= 180;
   }
}
