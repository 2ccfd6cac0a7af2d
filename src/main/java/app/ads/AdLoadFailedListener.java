package app.ads;

public class AdLoadFailedListener extends c.g.b.b.a.c_2 {

    public final ExitAdDialog dialog;

    public AdLoadFailedListener(ExitAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void u(c.g.b.b.a.n error) {
        ExitAdDialog d = dialog;
        // retry loading once after a failure
        if (!d.adLoader.a() && !d.loadFailed) {
            d.loadFailed = true;
            c.g.b.b.a.e_2 adRequest = new c.g.b.b.a.e_2(new c.g.b.b.a.e_2.a_2());
            d.adLoader.b(adRequest);
        }
    }
}
