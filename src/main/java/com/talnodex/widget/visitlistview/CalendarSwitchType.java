package com.talnodex.widget.visitlistview;

public enum CalendarSwitchType { PRE, NEXT, CURRENT }
