package com.talnodex.activity;

class ItemTextUpdater implements Runnable {
    final ApplyDetailCallback owner;
    final String[] texts;
    final int index;

    ItemTextUpdater(ApplyDetailCallback text, String[] str, int indx) {
        this.owner = text;
        this.texts = str;
        this.index = indx;
    }

    @Override
    public void run() {
        // Drops the first five characters of texts[0], which must hold at least five. index must
        // be a valid position in hourLabels.
        this.owner.activity.startDateView.setText(texts[0].substring(5, texts[0].length()));
        this.owner.activity.startTimeView.setText((new StringBuilder(String.valueOf(texts[1])))
                .append(" ").append(this.owner.activity.hourLabels[index]).toString());
    }
}
