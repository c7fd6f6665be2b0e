/*
 * Holds one user's profile figures as strings: country, sex, pronunciation and word counts, votes,
 * visits, two ranking positions and the username. All of these are set and read through plain
 * accessors. getSexCountry builds a localized "sex from country" label from string resources
 * without parentheses. The class declares no equals or hashCode, so instances compare and hash by
 * identity.
 */
package com.qualenex.android.app.core;

import android.content.Context;

import com.qualenex.android.app.R;

import java.io.Serializable;

/**
 * Class used to represent the user individual data
 */

public class UserInfoValues implements Serializable {

    /**
     * Fixed serialization id. Changing it breaks deserialization of instances stored under the old
     * value.
     */
    private static final long serialVersionUID = -6603020751425323840L;

    /**
     * The user country
     */
    private String country;

    /**
     * The sex of the user (male or female)
     */
    private String sex;

    /**
     * Number of pronunciations
     */
    private String numPronunciations;

    /**
     * Number of words
     */
    private String numWords;

    /**
     * The number of votes
     */
    private String votes;

    /**
     * The number of visits
     */
    private String visits;

    /**
     * The rating in the list of best pronouncers
     */
    private String rankingPronunciations;

    /**
     * The rating in the list of most active collaborators
     */
    private String rankingWords;

    /**
     * Read and written only through its accessors. toString lists the other eight fields but not
     * this one.
     */
    private String username;

    public String getCountry() {
        return country;
    }

    public String getNumPronunciations() {
        return numPronunciations;
    }

    public String getNumWords() {
        return numWords;
    }

    public String getRankingPronunciations() {
        return rankingPronunciations;
    }

    public String getRankingWords() {
        return rankingWords;
    }

    public String getSex() {
        return sex;
    }

    public String getSexCountry(Context context) {
        // Starts empty and the result is not wrapped in parentheses. Country and sex must be
        // non-null, or a NullPointerException is thrown. Any sex other than "m" gets the female
        // wording. Example: sex "f" and country "Chile" give
        // label_pronunciation_view_information_sex_f_from + " Chile". Example: sex "m" and an
        // empty country give label_male alone.
        String information = "";

        // An empty country selects the bare male or female label and appends nothing.
        if (getCountry().isEmpty()) {
            information += getSex().equals("m") ? context.getResources().getString(R.string
                    .label_male) :
                    context.getResources().getString(R.string.label_female);
        } else {
            information += getSex().equals("m") ? context
                    .getResources()
                    .getString(
                            R.string.label_pronunciation_view_information_sex_m_from) :
                    context
                    .getResources()
                    .getString(
                            R.string.label_pronunciation_view_information_sex_f_from);

            // A single space separates the "from" label and the country name.
            information += " " + getCountry();
        }

        return information;
    }

    public String getUsername() {
        return username;
    }

    public String getVisits() {
        return visits;
    }

    public String getVotes() {
        return votes;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNumPronunciations(String numPronunciations) {
        this.numPronunciations = numPronunciations;
    }

    public void setNumWords(String numWords) {
        this.numWords = numWords;
    }

    public void setRankingPronunciations(String rankingPronunciations) {
        this.rankingPronunciations = rankingPronunciations;
    }

    public void setRankingWords(String rankingWords) {
        this.rankingWords = rankingWords;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    @Override
    public String toString() {
        // Each value is quoted, so a null shows as 'null' and an empty string as ''.
        return "UserInfoValues{" +
                "country='" + country + '\'' +
                ", sex='" + sex + '\'' +
                ", numPronunciations='" + numPronunciations + '\'' +
                ", numWords='" + numWords + '\'' +
                ", votes='" + votes + '\'' +
                ", visits='" + visits + '\'' +
                ", rankingPronunciations='" + rankingPronunciations + '\'' +
                ", rankingWords='" + rankingWords + '\'' +
                '}';
    }
}
