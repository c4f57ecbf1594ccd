/*
 * Nests the claim screen's data under Data, which holds the list of claimable items and the person
 * details entered last time, each reached only through getters. Only the applicant type is
 * Serializable, so it alone can go into a Bundle or Intent extra; the outer bean and the claim
 * items cannot.
 */
package com.raltetix.news.zsluancheng.bean.volunteer;

import java.io.Serializable;
import java.util.List;

/**
 * 志愿活动的认领项与用户上次填写的报名信息
 */
public class ImmediatelyClaimBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private List<ActivityClaimsBean> ActivityClaims;
        private ActivityApplyPersonBean ActivityApplyPerson;

        public List<ActivityClaimsBean> getActivityClaims() {
            return ActivityClaims;
        }

        public ActivityApplyPersonBean getActivityApplyPerson() {
            return ActivityApplyPerson;
        }

        /**
         * 认领项；Isselected 为已被认领
         */
        public static class ActivityClaimsBean {
            private int Idx;
            private String ClaimItem;
            /**
             * True when the item is already taken. Its getter keeps the doubled "is" of the field
             * name: isIsselected.
             */
            private boolean Isselected;

            public int getIdx() {
                return Idx;
            }

            public String getClaimItem() {
                return ClaimItem;
            }

            public boolean isIsselected() {
                return Isselected;
            }
        }

        /**
         * 报名人信息
         */
        public static class ActivityApplyPersonBean implements Serializable {
            private String Name;
            private String Phone;

            public String getName() {
                return Name;
            }

            public String getPhone() {
                return Phone;
            }
        }
    }
}
