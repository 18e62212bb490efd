package com.talnodex.widget.visitlistview;

enum DragDirection { UP, DOWN, NONE }
