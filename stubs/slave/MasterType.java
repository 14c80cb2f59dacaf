// Stands in for the sister-app link's message types (the EQ app family's master/slave protocol).
package slave;

public enum MasterType {
    REFRESH_VB
}
