/*
 * Holds a person's dashboard figures: credit, reagent credit, commission, club score, name and
 * image, with defaults of 0 or an empty string.
 */
package com.alsaria.atistore.model;

public class PersonDashboard {
    public int TotalCredit=0;
    public int ReagentCredit=0;

    public int MLMarketingTotalCommission = 0;
    public Boolean MLMarketingEnabled;

    public int ClubTotalScore=0;

    public String FirstName= "";
    public String LastName="";
    public String ImageFilename="";


}
