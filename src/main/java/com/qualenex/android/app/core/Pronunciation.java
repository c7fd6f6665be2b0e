/*
 * Holds the data for one pronunciation: speaker username, sex and country, hit and vote counts,
 * rate, MP3 path, a favorite flag and the user's last vote code, on top of the state inherited
 * from Forvable. Instances are filled through setters and read through getters. equals and
 * hashCode first defer to Forvable and then fold in every field declared here, so two copies match
 * only when all of them agree. getInformation turns sex and country into a localized label in
 * parentheses, taken from string resources.
 */
package com.qualenex.android.app.core;

import android.content.Context;

import com.qualenex.android.app.R;

import java.io.Serializable;

public class Pronunciation extends Forvable implements Serializable {

    /**
     * Fixed serialization id. Changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1450674322060722851L;

    /**
     * Hits, rate and positive votes are kept as strings and compared with String.equals, so "05"
     * and "5" count as different values.
     */
    private String mHits;
    private String mUsername;
    private String mSex;
    private String mCountry;
    private String mRate;

    /**
     * Total votes is an int while positive votes is a string. Both take part in equals and
     * hashCode.
     */
    private int mNumVotes;
    private String mNumPositiveVotes;

    private String mPathMP3;

    private boolean mFavorite;

    /** El último voto (si existe) realizado por el usuario en esta pronunciación */
    private int mVoteCode;


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // The inherited fields are compared first. A false result there ends the comparison before
        // any field of this class is read.
        if (!super.equals(object)) return false;
        // This is an exact class check rather than instanceof, so an instance of a subclass never
        // equals a plain Pronunciation, even when every field matches.
        if (getClass() != object.getClass()) return false;
        Pronunciation other = (Pronunciation) object;
        // Every reference field uses the same null-safe pattern: two nulls match, null against
        // non-null does not, and otherwise String.equals decides.
        if (mCountry == null) {
            if (other.mCountry != null) return false;
        } else if (!mCountry.equals(other.mCountry)) return false;
        // The favorite flag and the vote code are compared as well. The same recording marked as
        // favorite in one copy and not in the other is therefore unequal.
        if (mFavorite != other.mFavorite) return false;
        if (mHits == null) {
            if (other.mHits != null) return false;
        } else if (!mHits.equals(other.mHits)) return false;
        if (mNumPositiveVotes == null) {
            if (other.mNumPositiveVotes != null) return false;
        } else if (!mNumPositiveVotes.equals(other.mNumPositiveVotes)) return false;
        if (mNumVotes != other.mNumVotes) return false;
        if (mPathMP3 == null) {
            if (other.mPathMP3 != null) return false;
        } else if (!mPathMP3.equals(other.mPathMP3)) return false;
        if (mRate == null) {
            if (other.mRate != null) return false;
        } else if (!mRate.equals(other.mRate)) return false;
        if (mSex == null) {
            if (other.mSex != null) return false;
        } else if (!mSex.equals(other.mSex)) return false;
        if (mUsername == null) {
            if (other.mUsername != null) return false;
        } else if (!mUsername.equals(other.mUsername)) return false;
        if (mVoteCode != other.mVoteCode) return false;
        return true;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getHits() {
        return mHits;
    }

    /**
     * Retorna la información completa sobre una pronunciación: género y país de procedencia
     */
    public String getInformation(Context context) {
        // The label opens here and closes at the end, so the result is always in parentheses.
        // Country and sex must be non-null, or a NullPointerException is thrown. Any sex other
        // than "m" gets the female wording. Example: sex "m" and country "Spain" give "(" +
        // label_pronunciation_view_information_sex_m_from + " Spain)". Example: sex "f" and an
        // empty country give "(" + label_female + ")".
        String information = "(";

        // An empty country picks the bare male or female label with nothing appended. A non-empty
        // country picks the "from" label, followed by a space and the country.
        if (getCountry().isEmpty()) {
            information += getSex().equals("m") ? context.getResources()
                    .getString(R.string.label_male) : context.getResources()
                    .getString(R.string.label_female);
        } else {
            information += getSex().equals("m") ? context
                    .getResources()
                    .getString(
                            R.string.label_pronunciation_view_information_sex_m_from) : context
                    .getResources()
                    .getString(
                            R.string.label_pronunciation_view_information_sex_f_from);

            information += " " + getCountry();
        }

        information += ")";
        return information;
    }

    public String getNumPositiveVotes() {
        return mNumPositiveVotes;
    }

    public int getNumVotes() {
        return mNumVotes;
    }

    public String getPathMP3() {
        return mPathMP3;
    }

    public String getRate() {
        return mRate;
    }

    public String getSex() {
        return mSex;
    }

    public String getUsername() {
        return mUsername;
    }

    public int getVoteCode() {
        return mVoteCode;
    }

    @Override
    public int hashCode() {
        // The hash is seeded with Forvable's hash and then multiplied by 31 at each step, folding
        // in the same fields that equals compares, so equal objects get equal hashes. Null strings
        // add 0 and the boolean adds 1231 or 1237. Every field is mutable, so changing one after
        // the object is stored in a HashSet or used as a HashMap key changes its hash.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((mCountry == null) ? 0 : mCountry.hashCode());
        result = prime * result + (mFavorite ? 1231 : 1237);
        result = prime * result + ((mHits == null) ? 0 : mHits.hashCode());
        result = prime * result + ((mNumPositiveVotes == null) ? 0 : mNumPositiveVotes.hashCode());
        result = prime * result + mNumVotes;
        result = prime * result + ((mPathMP3 == null) ? 0 : mPathMP3.hashCode());
        result = prime * result + ((mRate == null) ? 0 : mRate.hashCode());
        result = prime * result + ((mSex == null) ? 0 : mSex.hashCode());
        result = prime * result + ((mUsername == null) ? 0 : mUsername.hashCode());
        result = prime * result + mVoteCode;
        return result;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
    }

    public void setHits(String hits) {
        mHits = hits;
    }

    public void setNumPositiveVotes(String numPositiveVotes) {
        mNumPositiveVotes = numPositiveVotes;
    }

    public void setNumVotes(int numVotes) {
        mNumVotes = numVotes;
    }

    public void setPathMP3(String pathMP3) {
        mPathMP3 = pathMP3;
    }

    public void setRate(String rate) {
        mRate = rate;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setVoteCode(int voteCode) {
        mVoteCode = voteCode;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class. Inherited Forvable state does not appear.
        return "Pronunciation [mHits=" + mHits + ", mUsername=" + mUsername + ", mSex=" + mSex
                + ", mCountry=" + mCountry + ", mRate=" + mRate + ", mNumVotes=" + mNumVotes
                + ", mNumPositiveVotes=" + mNumPositiveVotes + ", mPathMP3=" + mPathMP3
                + ", mFavorite=" + mFavorite + ", mVoteCode=" + mVoteCode + "]";
    }

}
