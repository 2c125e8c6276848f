package com.zenlanor.cma.clauncher;

/**
 * Sends the feedback form off the UI thread.
 */
class FeedbackSender implements Runnable {
    final UserFeedBack feedback;

    FeedbackSender(UserFeedBack feedback) {
        this.feedback = feedback;
    }

    @Override
    public void run() {
        UserFeedBack.sendFeedback(feedback);
    }
}
