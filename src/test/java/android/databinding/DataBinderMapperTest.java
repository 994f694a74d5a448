package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.example.goods_android.GoodsTestRunner;
import com.example.goods_android.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The mapper DataBindingUtil binds every data-bound screen through. */
@RunWith(GoodsTestRunner.class)
public class DataBinderMapperTest {

    private final DataBinderMapper mapper = new DataBinderMapper();

    @Test
    public void everyTaggedLayoutMapsBackToItsIdAndBinds() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        int tagged = 0;
        // The app's own layouts (the merged R also holds the libraries').
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.substring(0, file.length() - ".xml".length());
            int layoutId = R.layout.class.getField(name).getInt(null);
            View root = inflater.inflate(layoutId, null, false);
            if (!("layout/" + name + "_0").equals(root.getTag())) {
                assertNull(name, mapper.getDataBinder(null, root, layoutId));
                continue;
            }
            tagged++;
            assertEquals(name, layoutId, mapper.getLayoutId((String) root.getTag()));
            assertSame(name, root, mapper.getDataBinder(null, root, layoutId).getRoot());
        }
        assertEquals(14, tagged);
    }

    @Test
    public void unknownTagsIdsAndBrIds() {
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals(0, mapper.getLayoutId("layout/activity_nothing_0"));
        assertEquals(0, mapper.getLayoutId("layout/activity_login_1"));
        assertNull(mapper.getDataBinder(null, new View(RuntimeEnvironment.getApplication()), 0));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertEquals("viewModel", mapper.convertBrIdToString(com.example.goods_android.BR.viewModel));
        assertNull(mapper.convertBrIdToString(-1));
        assertNull(mapper.convertBrIdToString(2));
    }
}
