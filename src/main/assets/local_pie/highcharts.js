/* placeholder: the chart pages of this build draw plain bars and load no library */
