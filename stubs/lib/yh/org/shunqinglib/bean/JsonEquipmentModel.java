package yh.org.shunqinglib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the watch vendor's terminal profile answer (not served by any registry): one entry
 * a device.
 */
public class JsonEquipmentModel implements Serializable {

    private List<EquipmentModel> datas;

    public List<EquipmentModel> getDatas() {
        return datas;
    }

    public static class EquipmentModel implements Serializable {
        private String sn;

        public String getSn() {
            return sn;
        }
    }
}
