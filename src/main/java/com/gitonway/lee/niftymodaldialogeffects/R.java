package com.gitonway.lee.niftymodaldialogeffects;

public final class R
{

    public R()
    {
    }

    public static final class id
    {

        public static final int customPanel = 0x7f0e009b;
        
    }

    public static final class layout
    {

        public static final int dialog_layout = 0x7f040027;
        
    }

    public static final class style
    {

        public static final int dialog_tran = 0x7f0a014b;
        public static final int dialog_untran = 0x7f0a014c;
    }

}
