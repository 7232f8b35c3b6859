/*
 * Opens the user evaluation page for suggestion orders with exactly the behaviour of
 * WaitingForEvaluationClickListener.
 */
package com.talmerix.cloudproperty.complete;

/**
 * 建议类订单的等待评价：同 WaitingForEvaluationClickListener
 */
public class SuggestionsWaitingForEvaluationClickListener extends WaitingForEvaluationClickListener {

    public SuggestionsWaitingForEvaluationClickListener(SuggestionsTypeOrderCompleteStatusActivity activity) {
        super(activity);
    }
}
