/*
 * Enumerates the list sort orders, each carrying a string resource id that is also its stored
 * integer form, and converts between that id, the enum and a position from 0 to 3.
 */
package com.velletro.polaris.gameturbo.appinfo;

import com.velletro.polaris.gameturbo.R;

public enum SortOrder
{
   RUN_DATE(R.string.popup_sort_by_run_date),
   IN_DATE(R.string.popup_sort_by_install_date),
   NAME(R.string.popup_sort_by_name),
   SIZE(R.string.popup_sort_by_size),
   /**
    * INVALID carries -1, so toPosition returns -1 for it.
    */
   INVALID(-1);
   
   private int sortValue;
   
   private SortOrder(int val)
   {
      sortValue = val;
   }
   
   public int toInt()
   {
      return sortValue;
   }
   
   /**
    * Any other value, including INVALID's -1, keeps position -1.
    */
   public int toPosition()
   {
      int position = -1;
      
      switch (sortValue)
      {
         case R.string.popup_sort_by_run_date:
            position = 0;
            break;
            
         case R.string.popup_sort_by_install_date:
            position = 1;
            break;
            
         case R.string.popup_sort_by_name:
            position = 2;
            break;
            
         case R.string.popup_sort_by_size:
            position = 3;
            break;
      }
      
      return position;
   }
   
   /**
    * Inverse of toInt; any id outside the four sort labels, such as SORTORDER_INVALID, yields
    * INVALID.
    */
   public static SortOrder getSortOrderType(int sortOrder)
   {
      SortOrder sortType = INVALID;
      
      switch (sortOrder)
      {
         case R.string.popup_sort_by_run_date:
            sortType = RUN_DATE;
            break;
            
         case R.string.popup_sort_by_install_date:
            sortType = IN_DATE;
            break;
            
         case R.string.popup_sort_by_name:
            sortType = NAME;
            break;
            
         case R.string.popup_sort_by_size:
            sortType = SIZE;
            break;
      }
      
      return sortType;
   }

}
