/*
 * Holds a Gson-mapped response to consuming a promotion, adding only member_point to what BaseRtn
 * carries.
 */
package com.galdador.oner.model.load;

import com.galdador.oner.base.intra.BaseRtn;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsumePromoItem extends BaseRtn implements Serializable {
    
    @SerializedName("member_point")
    public int member_point;
}
