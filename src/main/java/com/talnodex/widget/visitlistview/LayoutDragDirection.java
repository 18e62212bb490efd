package com.talnodex.widget.visitlistview;

enum LayoutDragDirection { UP, DOWN, NONE }
