/*
 * Links a person to a school grade, with the grade's name and web page URL.
 */
package com.alsaria.sadatschool.Models;

public class PersonSchoolGrade {
    public int PersonId;
    public int SchoolGradeId;
    public String SchoolGradeName;
    public String SchoolGradeWebPageURL;


}
